/*
 * Turns a heading in degrees, plus a status and an icon type, into one of several fixed int
 * constants. getDirectionName selects by heading alone. getMarkerIcon first switches on iconType,
 * then on status, and for most types then on the same eight heading sectors. Each int heading is
 * compared against half-degree bounds, so it lands in exactly one sector with no gaps or overlaps,
 * and because every branch returns, no switch case ever falls into the next.
 */
package app.common;

public class DirectionResolver {
    // maps a heading in degrees to one of eight 45-degree sectors, the first centred on 0
    public static int getDirectionName(int direction) {
        // The int is widened to double for the .5 comparisons, so 0 to 22 and 338 upward,
        // including anything above 360, take this branch; 23 to 67 take the next one, and so on.
        if ((direction >= 0 && direction <= 22.5) || (direction > 337.5)) {
            return 2131493048;
        } else if (direction > 22.5 && direction <= 67.5) {
            return 2131493046;
        } else if (direction > 67.5 && direction <= 112.5) {
            return 2131493045;
        } else if (direction > 112.5 && direction <= 157.5) {
            return 2131493047;
        } else if (direction > 157.5 && direction <= 202.5) {
            return 2131493049;
        } else if (direction > 202.5 && direction <= 247.5) {
            return 2131493052;
        } else if (direction > 247.5 && direction <= 292.5) {
            return 2131493050;
        } else {
            return 2131493051;
        }

    }

    /**
     * Headings use the same sector bounds as getDirectionName, but each icon group and status has
     * its own constant per sector, and the order of constants across sectors differs between
     * groups, so one sector's value cannot be derived from another's by an offset.
     */
    public static int getMarkerIcon(int iconType, int direction, int status) {
        switch (iconType) {
            // Types 1, 21, 22, 24 and 25 share one set of heading-dependent constants.
            case 1:
            case 21:
            case 22:
            case 24:
            case 25:
                // Statuses 3, 0 and 4 share one set; 1 and 2 each have their own.
                if (status == 3 || status == 0 || status == 4) {
                    // Example: iconType 21, status 4 and heading 200 fall in 157.5 to 202.5 and
                    // return 2131361805.
                    if ((direction >= 0 && direction <= 22.5) || (direction > 337.5)) {
                        return 2131361802;
                    } else if (direction > 22.5 && direction <= 67.5) {
                        return 2131361803;
                    } else if (direction > 67.5 && direction <= 112.5) {
                        return 2131361801;
                    } else if (direction > 112.5 && direction <= 157.5) {
                        return 2131361806;
                    } else if (direction > 157.5 && direction <= 202.5) {
                        return 2131361805;
                    } else if (direction > 202.5 && direction <= 247.5) {
                        return 2131361807;
                    } else if (direction > 247.5 && direction <= 292.5) {
                        return 2131361808;
                    } else {
                        return 2131361804;
                    }
                } else if (status == 1) {
                    if ((direction >= 0 && direction <= 22.5) || (direction > 337.5)) {
                        return 2131361794;
                    } else if (direction > 22.5 && direction <= 67.5) {
                        return 2131361795;
                    } else if (direction > 67.5 && direction <= 112.5) {
                        return 2131361793;
                    } else if (direction > 112.5 && direction <= 157.5) {
                        return 2131361798;
                    } else if (direction > 157.5 && direction <= 202.5) {
                        return 2131361797;
                    } else if (direction > 202.5 && direction <= 247.5) {
                        return 2131361799;
                    } else if (direction > 247.5 && direction <= 292.5) {
                        return 2131361800;
                    } else {
                        return 2131361796;
                    }
                } else if (status == 2) {
                    if ((direction >= 0 && direction <= 22.5) || (direction > 337.5)) {
                        return 2131361810;
                    } else if (direction > 22.5 && direction <= 67.5) {
                        return 2131361811;
                    } else if (direction > 67.5 && direction <= 112.5) {
                        return 2131361809;
                    } else if (direction > 112.5 && direction <= 157.5) {
                        return 2131361814;
                    } else if (direction > 157.5 && direction <= 202.5) {
                        return 2131361813;
                    } else if (direction > 202.5 && direction <= 247.5) {
                        return 2131361815;
                    } else if (direction > 247.5 && direction <= 292.5) {
                        return 2131361816;
                    } else {
                        return 2131361812;
                    }
                } else {
                    if ((direction >= 0 && direction <= 22.5) || (direction > 337.5)) {
                        return 2131361794;
                    } else if (direction > 22.5 && direction <= 67.5) {
                        return 2131361795;
                    } else if (direction > 67.5 && direction <= 112.5) {
                        return 2131361793;
                    } else if (direction > 112.5 && direction <= 157.5) {
                        return 2131361798;
                    } else if (direction > 157.5 && direction <= 202.5) {
                        return 2131361797;
                    } else if (direction > 202.5 && direction <= 247.5) {
                        return 2131361799;
                    } else if (direction > 247.5 && direction <= 292.5) {
                        return 2131361800;
                    } else {
                        return 2131361796;
                    }
                }
            // Types 23, 30 and 31 ignore the heading and pick by status alone; status 1 and any
            // status outside 0 to 4 share the final constant.
            case 23:
                if (status == 3 || status == 0 || status == 4) {
                    return 2131099897;
                } else if (status == 2) {
                    return 2131099913;
                } else {
                    return 2131099901;
                }
            // Same three-way status split as type 23, with its own constants.
            case 30:
                if (status == 3 || status == 0 || status == 4) {
                    return 2131099898;
                } else if (status == 2) {
                    return 2131099914;
                } else {
                    return 2131099902;
                }
            // Same split again; note that the heading argument has no effect for this type.
            case 31:
                if (status == 3 || status == 0 || status == 4) {
                    return 2131099895;
                } else if (status == 2) {
                    return 2131099911;
                } else {
                    return 2131099899;
                }
            // Every icon type not listed above lands here; unlike the first group, status 1 and
            // unknown statuses map to different sector sets.
            default:
                if (status == 3 || status == 0 || status == 4) {
                    if ((direction >= 0 && direction <= 22.5) || (direction > 337.5)) {
                        return 2131100018;
                    } else if (direction > 22.5 && direction <= 67.5) {
                        return 2131100024;
                    } else if (direction > 67.5 && direction <= 112.5) {
                        return 2131100025;
                    } else if (direction > 112.5 && direction <= 157.5) {
                        return 2131100019;
                    } else if (direction > 157.5 && direction <= 202.5) {
                        return 2131100020;
                    } else if (direction > 202.5 && direction <= 247.5) {
                        return 2131100021;
                    } else if (direction > 247.5 && direction <= 292.5) {
                        return 2131100022;
                    } else {
                        return 2131100023;
                    }
                } else if (status == 1) {
                    if ((direction >= 0 && direction <= 22.5) || (direction > 337.5)) {
                        return 2131099851;
                    } else if (direction > 22.5 && direction <= 67.5) {
                        return 2131099857;
                    } else if (direction > 67.5 && direction <= 112.5) {
                        return 2131099858;
                    } else if (direction > 112.5 && direction <= 157.5) {
                        return 2131099852;
                    } else if (direction > 157.5 && direction <= 202.5) {
                        return 2131099853;
                    } else if (direction > 202.5 && direction <= 247.5) {
                        return 2131099854;
                    } else if (direction > 247.5 && direction <= 292.5) {
                        return 2131099855;
                    } else {
                        return 2131099856;
                    }
                } else if (status == 2) {
                    if ((direction >= 0 && direction <= 22.5) || (direction > 337.5)) {
                        return 2131100100;
                    } else if (direction > 22.5 && direction <= 67.5) {
                        return 2131100106;
                    } else if (direction > 67.5 && direction <= 112.5) {
                        return 2131100107;
                    } else if (direction > 112.5 && direction <= 157.5) {
                        return 2131100101;
                    } else if (direction > 157.5 && direction <= 202.5) {
                        return 2131100102;
                    } else if (direction > 202.5 && direction <= 247.5) {
                        return 2131100103;
                    } else if (direction > 247.5 && direction <= 292.5) {
                        return 2131100104;
                    } else {
                        return 2131100105;
                    }
                } else {
                    if ((direction >= 0 && direction <= 22.5) || (direction > 337.5)) {
                        return 2131100032;
                    } else if (direction > 22.5 && direction <= 67.5) {
                        return 2131100038;
                    } else if (direction > 67.5 && direction <= 112.5) {
                        return 2131100039;
                    } else if (direction > 112.5 && direction <= 157.5) {
                        return 2131100033;
                    } else if (direction > 157.5 && direction <= 202.5) {
                        return 2131100034;
                    } else if (direction > 202.5 && direction <= 247.5) {
                        return 2131100035;
                    } else if (direction > 247.5 && direction <= 292.5) {
                        return 2131100036;
                    } else {
                        return 2131100037;
                    }
                }
        }
    }
}

package cache;

/** The element type of Application's two caches, which are only ever reset. */
public class CacheEntry {
}

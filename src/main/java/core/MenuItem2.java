package core;

import android.view.View;

/** One cell of Home's menu. A padding cell keeps titleId 0. */
public class MenuItem2 {
	public int imageId;
	public int titleId;
	public View.OnClickListener listener;
}

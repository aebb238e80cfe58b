/*
 * Takes over as the process-wide default handler for uncaught exceptions and remembers the
 * previous handler. On a crash it shows the exception message in a toast and gathers the app
 * version and the fields of Build into infoMap. It then writes those lines and the stack traces to
 * a timestamped file under the app's external "crash" files directory, waits three seconds and
 * kills the process. init must run before any crash, because the toast, the package lookup and the
 * directory all use the stored context.
 */
package app.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录错误日志.
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Stays null if no default handler was installed before init ran.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;//系统默认的UncaughtException处理类
	private static CrashHandler instance = new CrashHandler();//CrashHandler实例
	private Context context;//程序的Context对象
	/**
	 * Entries are put and never cleared, so a repeated collection overwrites keys with fresh
	 * values.
	 */
	private Map<String, String> infoMap = new HashMap<String, String>();//用来存储设备信息
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");//用于格式化日期,作为日志文件名的一部分
	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
	}
	/** 获取CrashHandler实例 ,单例模式*/
	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 初始化
	 *
	 * @param context
	 */
	public void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();//获取系统默认的UncaughtException处理器
		Thread.setDefaultUncaughtExceptionHandler(this);//设置该CrashHandler为程序的默认处理器
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null throwable, so the previous handler is
		// reached only then; a null throwable with no previous handler also ends in the kill
		// branch.
		if (!handleException(ex) && defaultHandler != null) {
			//如果用户没有处理则让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// The pause gives the toast thread time to show its message before the process is
				// killed.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "error : ", e);
			}
			//退出程序
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	/**
	 * 自定义错误处理,收集错误信息,保存日志文件等操作均在此完成
	 *
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		final String message = ex.getLocalizedMessage();
		new Thread() {
			public void run() {
				// Toast needs a Looper on the thread that shows it, so this new thread prepares
				// one and then loops until the process dies.
				Looper.prepare();
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		}.start();
		//收集设备信息
		collectDeviceInfo(context);
		//保存日志文件
		saveCrashLog(ex);
		return true;
	}

	private String saveCrashLog(Throwable ex) {
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : infoMap.entrySet()) {
			sb.append(entry.getKey()).append("=").append(entry.getValue()).append("\n");
		}

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		// Each cause's trace is appended after the top-level trace, innermost cause last.
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		//循环着把所有的异常信息写入printWriter中
		while (cause != null) {
			Log.i("CrashHandler", "cause:" +cause.toString()+ "--");
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		Log.i("CrashHandler", "result:" + result);
		sb.append(result);
		try {
			long timestamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());
			// Names follow crash-<yyyy-MM-dd-HH-mm-ss>-<epoch millis>.log; the millisecond suffix
			// keeps two crashes in the same second apart.
			String fileName = "crash-" + time + "-" + timestamp + ".log";
			// When storage is not mounted no file is written, yet the name is still returned; null
			// comes back only when an exception is caught.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED )) {
				String path = context.getExternalFilesDir("crash").getPath() + "/";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// Checked again because mkdirs can fail, in which case the write is skipped.
				if(dir.exists()) {
					FileOutputStream fos = new FileOutputStream(path + fileName);
					fos.write(sb.toString().getBytes());
					fos.close();
				}
			}
			return fileName;
		} catch (Exception e) {
			Log.e("CrashHandler", "an error occured while writing file...", e);
		}
		return null;
	}

	/**
	 * 收集设备参数信息
	 *
	 * @param ctx
	 */
	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				infoMap.put("versionName", versionName);
				infoMap.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("CrashHandler", "an error occured when collect package info", e);
		}
		// Reads Build's static fields by reflection; a field whose read or toString throws is
		// logged and skipped, and the loop moves on.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				infoMap.put(field.getName(), field.get(null).toString());
				Log.d("CrashHandler", field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e("CrashHandler", "an error occured when collect crash info", e);
			}
		}
	}
}

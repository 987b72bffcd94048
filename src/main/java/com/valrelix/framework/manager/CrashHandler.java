/*
 * Process-wide uncaught exception handler. init stores a context and a log directory name, then
 * installs this object as the default handler and keeps the previous one. On a crash it writes
 * device information and the stack traces to a file on external storage. It then passes the
 * exception to the previous handler, and finally exits through MyApplication and System.exit. init
 * must run before a crash so that the context and directory are set.
 */
package com.valrelix.framework.manager;

import android.content.Context;
import android.os.Environment;

import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Properties;

public class CrashHandler implements Thread.UncaughtExceptionHandler {


    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private String logDirName;

    private CrashHandler() {
        new Properties();
    }


    /**
     * Created on the first call; later calls return the same instance.
     */
    public static CrashHandler getInstance() {

        if (instance == null) {

            instance = new CrashHandler();

        }

        return instance;

    }


    public void init(Context context,String logDir) {

        this.context = context;

        this.logDirName=logDir;

        // Kept before replacement so uncaughtException can pass each crash on to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(this);

    }


    @Override
    public void uncaughtException(Thread thread, Throwable ex) {


        saveCrashLog(ex);

        // The log is written first because the previous handler may end the process, and then
        // handleException never runs.
        if (defaultHandler != null) {

            defaultHandler.uncaughtException(thread, ex);

        }

        handleException(ex);

    }

    private void saveCrashLog(Throwable ex) {

        try {

            StringBuffer sb = new StringBuffer();

            Writer info = new StringWriter();

            PrintWriter printWriter = new PrintWriter(info);

            ex.printStackTrace(printWriter);

            // After the full trace above, each cause's trace is appended again in turn.
            Throwable cause = ex.getCause();

            while (cause != null) {

                cause.printStackTrace(printWriter);

                cause = cause.getCause();

            }

            printWriter.close();

            info.close();

            String result = info.toString();

            // One header line holding the app version, device model and OS version separated by
            // two spaces and ended by a carriage return.
            sb.append("版本号：" + CommonUtils.getAppVersionName(context) + "  " + "手机型号："
                    + CommonUtils.getDeviceModel() + "  " + "手机系统版本号："
                    + CommonUtils.getSystemVersion() + "\r");

            sb.append(result);

            // Nothing is written when external storage is not mounted.
            if (Environment.getExternalStorageState().equals(

                    Environment.MEDIA_MOUNTED)) {

                String rootLogPath = Environment.getExternalStorageDirectory().getPath() + "/";

                String realPath = rootLogPath + logDirName;

                File dir = new File(realPath);

                if (!dir.exists()) {

                    dir.mkdirs();

                }

                // Example: logDir "myapp" gives the file myappError.txt inside the myapp folder
                // under the external storage root.
                String logName=logDirName+"Error.txt";
                File f = new File(realPath, logName);

                if (!f.exists()) {

                    f.createNewFile();

                }

                // Opened without append, so each crash overwrites the previous log.
                FileOutputStream fos = new FileOutputStream(realPath + "/" + logName);

                // getBytes uses the platform default charset.
                fos.write(sb.toString().getBytes());

                fos.flush();

                fos.close();

            }

        } catch (Exception e) {

            // Any failure while writing is printed and swallowed so crash handling goes on.
            e.printStackTrace();

        }

    }





    private void exitApp() {

        MyApplication.getApplication().exit();

        System.exit(0);

    }

    /**
     * A null throwable returns true at once. Otherwise the process is exited first, so the final
     * return is not reached.
     */
    private boolean handleException(Throwable ex) {

        if (ex == null) {

            return true;

        }

        exitApp();

        return true;

    }

}

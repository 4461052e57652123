/*
 * Installs an APK whose path arrives in the "content" extra of the launching intent. onCreate
 * checks that the file exists and calls Install. On Android 8.0 and later, Install first checks
 * whether the app may request package installs. If it may not, Install opens the unknown-sources
 * settings page and onActivityResult resumes the install. installOther hands a FileProvider
 * content URI to the system installer. The activity finishes itself when the file is missing or
 * the permission is still not granted.
 */
package com.quabezo.dz.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class ApkActServer extends Activity {
	private String path;
	
	private Activity activity;
    private Context context;
	private static final String TAG = "ApkActServer";
	
    /**
     * Request code for the settings round trip; onActivityResult switches on it to resume the
     * install.
     */
    private static final int UNKNOW_APP_SOURCE_CODE = 10086;
    private static final int UNKNOW_APP_CANCEL = 10087;

    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	activity = UnityPlayer.currentActivity;
        // Package manager checks and the FileProvider authority use the application context of
        // Unity's current activity, not this activity.
        context = UnityPlayer.currentActivity.getApplicationContext();
		// Precondition: the launching intent must carry a "content" string extra.
		path = getIntent().getExtras().getString("content");
		Log.d(TAG,"content : "+path);
     
        File apkFile = new File(path);
        if (apkFile.exists())
        {
            Install(apkFile);
        }
        else
        {
            Log.d(TAG,"找不到apk");
            finish();
        }
	}

    //安装apk
    protected void Install(File saveFile) {

        Log.d(TAG,"检查权限");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean installAllowed = context.getPackageManager().canRequestPackageInstalls();

            if (installAllowed) {
                //有权限，开始安装应用程序
                installOther(context, saveFile);
            } else {
                //没有权限，跳转到设置页申请安装未知来源应用的权限
                Uri packageURI = Uri.parse("package:" + context.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                // The result comes back through onActivityResult, which checks the file again and
                // calls Install again. If permission is still denied, the activity finishes.
                startActivityForResult(intent, UNKNOW_APP_SOURCE_CODE);
            }
        } else {
            //8.0以下,不做权限处理
            installOther(context, saveFile);
        }

    }

    //通过FileProvider获取apk的Uri并启动安装
    protected void installOther(Context context, File saveFile) {
        Log.d(TAG,"开始安装");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Grants the installer read access to the content URI, without which it cannot open the
        // file behind the provider URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority must match a provider declared in the manifest, and the file must lie
        // under a path it exposes, or getUriForFile throws IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", saveFile);
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        startActivityForResult(intent, UNKNOW_APP_CANCEL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG,"onActivityResult requestCode = "+requestCode);
        switch (requestCode) {
            case UNKNOW_APP_SOURCE_CODE:
                // Rechecks the permission because the user may leave settings without granting it.
                if (!context.getPackageManager().canRequestPackageInstalls())
                {
                    finish();
                    break;
                }

                File apkFile = new File(path);
                if (apkFile.exists())
                {
                    Install(apkFile);
                }
                else
                {
                    Log.d(TAG,"找不到apk");
                    finish();
                }
                break;
        }
    }
	
}

/*
 * Requests Android runtime permissions, showing a rationale dialog before handing the request to
 * XXPermissions. PermissionTip maps four permissions to the explanation line shown for each. Every
 * check method returns at once when the Context is empty. It reports the requested permissions as
 * granted below Android 6.0 or when nothing is missing. Otherwise it shows a non-cancelable
 * dialog: confirming starts the XXPermissions request with the caller's callback, and cancelling
 * calls onDenied with a null list.
 */
package com.vallanex.scgc.tools;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ObjectUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 简化权限申请工具类
 */

public class PermissionTool {

    /**
     * Permissions with no entry here add no line to the dialog message.
     */
    static Map<String,String> PermissionTip;


    static{
        PermissionTip = new HashMap<>();
        PermissionTip.put(Manifest.permission.MANAGE_EXTERNAL_STORAGE,"我们需要获取所有文件权限，以提供素材文件的本地保存服务");
        PermissionTip.put(Manifest.permission.READ_EXTERNAL_STORAGE,"我们需要获取读取存储空间权限，以提供正常的读写和下载服务");
        PermissionTip.put(Manifest.permission.WRITE_EXTERNAL_STORAGE,"我们需要获取存储空间权限，以提供正常的读写编辑视频服务");
        PermissionTip.put(Manifest.permission.CAMERA,"我们需要获取手机拍照权限权限,用来保存视频与编辑。");
    }

    public static void checkPermission(Context context , OnPermissionCallback onPermissionListener,String... permissions){

        if(ObjectUtils.isEmpty(context))
            return;
        // Context.checkSelfPermission exists only from API 23 onward, so it is called only inside
        // this branch.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

            List<String> mDeniedPermissions = new LinkedList<>();//被拒绝的权限列表
            boolean hasDenyed = false;
            StringBuilder msg = new StringBuilder();
            // Each permission still denied is collected, and its tip is appended when one exists.
            // For example, CAMERA and READ_EXTERNAL_STORAGE both denied give a two-line message in
            // argument order.
            for(String per : permissions){
                if(context.checkSelfPermission(per) == PackageManager.PERMISSION_DENIED){
                    // 被拒绝的权限集合
                    mDeniedPermissions.add(per);
                    //表示有权限被拒绝！
                    hasDenyed = true;
                    if(!TextUtils.isEmpty(PermissionTip.get(per))) {
                        msg.append(PermissionTip.get(per)).append("\n");
                    }
                }
            }
            if(hasDenyed){
                // Only the denied subset is requested again, so the callback hears about those
                // permissions and not the full argument list. getButton returns the button only
                // after show(), which is why the color is set at the end of the chain.
                new AlertDialog.Builder(context)
                        .setMessage(msg)
                        .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                //再次询问用户授权！
                                XXPermissions.with(context)
                                        .permission(mDeniedPermissions.toArray(new String[0]))
                                        .request(onPermissionListener);

                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Cancelling reports a denial with a null list and false, so
                                // callers must accept a null list here.
                                onPermissionListener.onDenied(null,false);
                            }
                        }).setCancelable(false)
                        .show().getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(Color.BLACK);
            }else{
                // When nothing is denied, the callback gets every requested permission in argument
                // order, with true as the second argument.
                onPermissionListener.onGranted(Arrays.asList(permissions),true);
            }
        }else{
            //系统低于6.0直接执行
            onPermissionListener.onGranted(Arrays.asList(permissions),true);
        }
    }

    /**
     * Same dialog flow, restricted to MANAGE_EXTERNAL_STORAGE alone.
     */
    public static void checkMST(Context context, OnPermissionCallback onPermissionListener){
        if(ObjectUtils.isEmpty(context))
            return;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            List<String> mDeniedPermissions = new LinkedList<>();//被拒绝的权限列表
            StringBuilder msg = new StringBuilder();

            // This check only decides whether the tip text is added. Whether the dialog appears is
            // decided by XXPermissions.isGranted below.
            if(context.checkSelfPermission(Manifest.permission.MANAGE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
                mDeniedPermissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                if(!TextUtils.isEmpty(PermissionTip.get(Manifest.permission.MANAGE_EXTERNAL_STORAGE))) {
                    msg.append(PermissionTip.get(Manifest.permission.MANAGE_EXTERNAL_STORAGE)).append("\n");
                }
            }
            if(!XXPermissions.isGranted(context,Manifest.permission.MANAGE_EXTERNAL_STORAGE)){
                new AlertDialog.Builder(context)
                        .setTitle("权限申请")
                        .setMessage(msg)
                        .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                //再次询问用户授权！
                                XXPermissions.with(context)
                                        // 申请单个权限
                                        .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                                        .request(onPermissionListener);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                onPermissionListener.onDenied(null,false);
                            }
                        }).setCancelable(false)
                        .show().getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(Color.BLACK);
            }else{
                onPermissionListener.onGranted(Arrays.asList(Manifest.permission.MANAGE_EXTERNAL_STORAGE),true);
            }
        }else{
            //系统低于6.0直接执行
            onPermissionListener.onGranted(Arrays.asList(Manifest.permission.MANAGE_EXTERNAL_STORAGE),true);
        }
    }

    /**
     * Same dialog flow for MANAGE_EXTERNAL_STORAGE together with CAMERA.
     */
    public static void checkMSTAndFile(Context context, OnPermissionCallback onPermissionListener){
        if(ObjectUtils.isEmpty(context))
            return;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            List<String> mDeniedPermissions = new LinkedList<>();//被拒绝的权限列表
            StringBuilder msg = new StringBuilder();

            // If either permission is missing, the message gets the storage-management, camera and
            // write-storage tips together, no matter which one is missing.
            if(!XXPermissions.isGranted(context,Manifest.permission.MANAGE_EXTERNAL_STORAGE)||
               !XXPermissions.isGranted(context,Manifest.permission.CAMERA)) {
                mDeniedPermissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                if (!TextUtils.isEmpty(PermissionTip.get(Manifest.permission.MANAGE_EXTERNAL_STORAGE))) {
                    msg.append(PermissionTip.get(Manifest.permission.MANAGE_EXTERNAL_STORAGE)).append("\n");
                    msg.append(PermissionTip.get(Manifest.permission.CAMERA)).append("\n");
                    msg.append(PermissionTip.get(Manifest.permission.WRITE_EXTERNAL_STORAGE)).append("\n");
                }
            }
            if(!XXPermissions.isGranted(context,Manifest.permission.MANAGE_EXTERNAL_STORAGE)||
                !XXPermissions.isGranted(context,Manifest.permission.CAMERA)){
                new AlertDialog.Builder(context)
                        .setTitle("权限申请")
                        .setMessage(msg)
                        .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both permissions are requested together, even if one of them is
                                // already granted.
                                dialog.dismiss();
                                //再次询问用户授权！
                                XXPermissions.with(context)
                                        .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                                        .request(onPermissionListener);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                onPermissionListener.onDenied(null,false);
                            }
                        }).setCancelable(false)
                        .show().getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(Color.BLACK);
            }else{
                // The granted list always names both permissions, in the same order as the
                // request.
                onPermissionListener.onGranted(Arrays.asList(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA),true);
            }
        }else{
            //系统低于6.0直接执行
            onPermissionListener.onGranted(Arrays.asList(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA),true);
        }
    }

}

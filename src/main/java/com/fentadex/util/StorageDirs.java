/*
 * Sets up a folder tree on external storage and maps download URLs to APK paths inside it. The
 * static initializer calls initDirs when the class loads. getApkFile calls it again if rootDir is
 * still null, for instance when the card was not mounted at load time.
 */
package com.fentadex.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class StorageDirs {

    private static File rootDir;

    /**
     * Creates the root, then the cache, collection, user/icon and web subfolders in that order,
     * stopping at the first one that cannot be created. rootDir is assigned before any mkdir, so
     * it is non-null even when a folder failed.
     */
    public static void initDirs() {
        Logger.d("init director");
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Logger.d("sdcard not mounted---------------");
            Log.d("wy", "sdcard not mounted -----------");
            return;
        }
        rootDir = new File(Environment.getExternalStorageDirectory(), "175mg");
        // If a plain file holds this name, mkdir returns false and setup stops here.
        if (!rootDir.exists() || rootDir.isFile()) {
            if (!rootDir.mkdir()) {
                Logger.d("创建douwan目录失败");
                return;
            }
        }
        File cache_dir = new File(rootDir, "cache");
        if (!cache_dir.exists() || cache_dir.isFile()) {
            if (!cache_dir.mkdir()) {
                Logger.d("创建cache目录失败");
                return;
            }
        }
        File collection_dir = new File(rootDir, "collection");
        if (!collection_dir.exists() || collection_dir.isFile()) {
            if (!collection_dir.mkdir()) {
                Logger.d("创建collection_dir目录失败");
                return;
            }
        }
        File user_dir = new File(rootDir, "user/icon");
        if (!user_dir.exists() || user_dir.isFile()) {
            if (!user_dir.mkdirs())
                return;
        }
        File web_dir = new File(rootDir, "web");
        if(!web_dir.exists() || web_dir.isFile()) {
        	web_dir.mkdir();
        }
    }

    /**
     * Creates the folder root/packageName if needed, but not the file, and returns
     * packageName_version_base.apk inside it. For package a.b, version 3 and a URL ending in
     * game.v2.apk, the result is a.b_3_game.v2.apk, and a null version is written as "null".
     */
    public static File getApkFile(String packageName,String version,String url){
    	if(packageName == null || packageName.length() == 0 ||url == null || !isSdCardMounted()){
    		return null;
    	}
    	if(rootDir==null){
    		initDirs();
    		if(rootDir==null)
    			return null;
    	}
    	File file = new File(rootDir,packageName);
    	if(!file.exists()|| file.isFile()){
    		if (!file.mkdir()){
    			Logger.d("创建apk目录失败------------"+packageName+"|");
    			return null;
    		}
    	}
    	// split drops trailing empty strings, so a URL ending in /dl/ gives dl as its last segment
    	// and, having no dot, returns null. A URL of only slashes gives an empty array.
    	String[] segments = url.split("/");
    	if (segments==null|| segments.length==0){
    		return null;
    	}
    	String lastSegment = segments[segments.length-1];
    	StringBuilder sb = new StringBuilder();
    	String filename;
    	if(lastSegment.lastIndexOf(".")!=-1){
    		filename = lastSegment.substring(0, lastSegment.lastIndexOf("."));
    		sb.append(packageName).append("_").append(version).append("_").append(filename).append(".apk");
    	}else{
    		return null;
    	}
    	file = new File(file,sb.toString() );
    	return file;
    }
    
    public static boolean isSdCardMounted(){
    	return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
    
    public static void release() {
    }

    static {
        // Runs once when the class loads, so the folders are first attempted as soon as any member
        // is used.
        rootDir = null;
        initDirs();
    }
}

/*
 * Collects static helpers for an Android app: pressed, selected and enabled button backgrounds, an
 * account file, a cached subscriber id, package and APK queries, asset copying, input checks and a
 * reversible text encoding. encodeText and decodeText form a pair. The account file, the
 * subscriber-id file and the subscriber-id preference all hold encodeText output and are read back
 * through decodeText. Loading the class creates a cache directory on mounted external storage and
 * compiles the digit pattern that decodeText shares. There is no instance state. Shared state
 * lives only in files on external storage, in the app's files directory and in the private
 * preference files named here.
 */
package com.fentadex.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Pair;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;

public class AppUtil {
    
    /**
     * Compiled once in the static block and reused by every decodeText call to find runs of
     * digits.
     */
    private static final Pattern digitPattern;
    
    static {
        // Runs once, when AppUtil is first used; the cache directory is created only while
        // external storage is mounted, and a failed mkdirs goes unreported.
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            File file = new File(Environment.getExternalStorageDirectory(), "/Android/data/dw/cache");
            if(!file.exists())
            {
                file.mkdirs();
            }
        }
        
        digitPattern = Pattern.compile("\\d+");
    }
    
    /**
     * The pressed and selected states show pressedColor and every other state shows color. A
     * StateListDrawable uses the first entry that matches, so the enabled entry must stay last, or
     * it would also match a view that is pressed and enabled.
     */
    public static StateListDrawable createPressedDrawable(Context context, int pressedColor, int color, int cornors) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, GradientDrawables.createCornerGradient(pressedColor, cornors, 0));
        stateListDrawable.addState(new int[] { android.R.attr.state_selected }, GradientDrawables.createCornerGradient(pressedColor, cornors, 0));
        stateListDrawable.addState(new int[] { android.R.attr.state_enabled }, GradientDrawables.createCornerGradient(color, cornors, 0));
        return stateListDrawable;
    }
    
    /**
     * @Description 从sd卡中读取用户账号
     * @return  Pair类型，为用户的账号和密码
     */
    public static Pair readAccountFromSdcard() {
        Logger.d("getAccountFromSDcard");
        InputStream inputStream = null;
        Pair pair = null;
        File fileDir = null;
        File file = null;
        // Same relative path as writeAccountToSdcard; the last slash splits it into the directory
        // and the file name GAME.DAT.
        String path = "/Android/data/code/175mg/GAME.DAT";
        int index = path.lastIndexOf("/");
        fileDir = new File(Environment.getExternalStorageDirectory(), path.substring(0, index));
        file = new File(fileDir, path.substring(index + 1, path.length()));
        try {
            // An absent file is created empty and then returns null through the zero-length check.
            // If the directory itself is missing, createNewFile throws, the exception is caught
            // and null is returned.
            if (!file.exists() || !file.isFile()) file.createNewFile();
            inputStream = new FileInputStream(file);
            int len = (int) file.length();
            if (len == 0) return pair; // 文件为空
            
            byte[] buffer = new byte[len];
            // Reads the whole file in one call into a buffer sized from file.length().
            inputStream.read(buffer);
            String tmp = new String(buffer);
            // The limit -1 keeps trailing empty fields, so the "name||" written by
            // writeAccountToSdcard splits into ["name", ""], which has length 2. Without the limit
            // the split gives one field and the method returns null.
            String[] names = AppUtil.decodeText(tmp).split("\\|\\|", -1);
            if (names == null || names.length != 2) return pair;
            // The Pair holds the account first and the second field second, both as String; for
            // files this class writes, the second field is empty.
            pair = new Pair(names[0], names[1]);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return pair;
    }
    
    /**
     * Takes the subscriber id from the first of these that has one: the first line of DQ.DAT in
     * the app's files directory, then the value under key i in preferences dq, then
     * TelephonyManager. The winning value is stored back in encoded form, so later calls return it
     * even if the phone reports a different id.
     */
    public static String loadSubscriberId(Context context) {
        String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        
        File sdFile = null;
        // DQ.DAT sits in the internal files directory, yet it is read or written only while
        // external storage is mounted; otherwise sdFile stays null and writeEncodedFile skips it.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            sdFile = new File(context.getFilesDir(), "DQ.DAT");
            if (sdFile.exists()) {
                FileInputStream inputStream = null;
                InputStreamReader inputStreamReader = null;
                BufferedReader bufferedReader = null;
                try {
                    inputStream = new FileInputStream(sdFile);
                    inputStreamReader = new InputStreamReader(inputStream);
                    bufferedReader = new BufferedReader(inputStreamReader);
                    String line = bufferedReader.readLine();
                    if (line != null) {
                        // The file holds the encoded form, so the line is decoded before it is
                        // copied into preferences and returned; the finally block still closes all
                        // three readers after this return.
                        id = AppUtil.decodeText(line);
                        saveSubscriberId(context, id);
                        return id;
                    }
                }
                catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                finally {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    
                    if (inputStreamReader != null) {
                        try {
                            inputStreamReader.close();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        
        // A missing value and an empty value both fall through to the telephony id, which is then
        // stored. A null telephony id is not stored, and null is returned.
        String tmp = context.getSharedPreferences("dq", Context.MODE_PRIVATE).getString("i", null);
        if (tmp != null && !"".equals(tmp)) id = decodeText(tmp);
        else saveSubscriberId(context, id);
        
        // Also reached when the preference value wins, so a missing or empty DQ.DAT is recreated
        // from preferences.
        writeEncodedFile(context, sdFile, id);
        
        return id;
    }

    /**
     * Returns the Base64 text of the 16-byte MD5 digest of the UTF-8 bytes, which is 24 characters
     * with padding. Null gives an empty string, and any failure returns the input unchanged rather
     * than a hash.
     */
    public static String md5Base64(String value) {
        if (value == null) return "";
        
        try {
            return new String(Base64.encodeBase64(MessageDigest.getInstance("MD5").digest(value.getBytes("utf-8"))), "utf-8");
        }
        catch (Exception e) {
            Logger.d("md5 encode exception");
        }
        return value;
    }
    
    /**
     * Creates parent directories and then replaces any older content of sdFile with
     * encodeText(id), since FileOutputStream truncates; does nothing when either argument is null.
     */
    private static void writeEncodedFile(Context context, File sdFile, String id) {
        BufferedWriter bufferedWriter = null;
        OutputStreamWriter outputStreamWriter = null;
        FileOutputStream fileOutputStream = null;
        
        if (sdFile != null && id != null) {
            try {
                File parent = sdFile.getParentFile();
                if (!parent.exists()) parent.mkdirs();
                sdFile.createNewFile();
                fileOutputStream = new FileOutputStream(sdFile);
                outputStreamWriter = new OutputStreamWriter(fileOutputStream);
                bufferedWriter = new BufferedWriter(outputStreamWriter);
                bufferedWriter.write(encodeText(id));
                bufferedWriter.flush();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                if (bufferedWriter != null) {
                    try {
                        bufferedWriter.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                
                if (outputStreamWriter != null) {
                    try {
                        outputStreamWriter.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Starts the system installer for the APK through a file URI. FLAG_ACTIVITY_NEW_TASK is needed
     * because the context may not be an Activity. A null context, a null file or a missing file
     * does nothing, and synchronized locks on the AppUtil class.
     */
    public static synchronized void installApk(Context context, File file) {
        Logger.d("安装包 ---> " + file);
        if (context == null || file == null) return;
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
    
    /**
     * @Description 写用户账号到sd卡中；其他应用也能读这个文件，所以密码不写进去
     */
    public static void writeAccountToSdcard(String userName, String pwd) {
        Logger.d("writeAccount2SDcard");
        // Only userName reaches the file; pwd is checked for null but never written, which is why
        // the second field reads back empty.
        if (userName == null || pwd == null) return;
        
        // The separator is encoded together with the name, so the file holds only %-number groups;
        // for example a name byte 97 with mask byte 119 becomes %216.
        String text = AppUtil.encodeText(userName + "||");
        
        OutputStream outputStream = null;
        File fileDir = null;
        File file = null;
        String path = "/Android/data/code/175mg/GAME.DAT";
        int index = path.lastIndexOf("/"); // 根据类型分割，获取到目录和文件
        fileDir = new File(Environment.getExternalStorageDirectory(), path.substring(0, index));
        // Parsed as (exists and not a file) or mkdirs(), so mkdirs is tried only when the first
        // part fails; if both fail, nothing is written.
        if (fileDir.exists() && !fileDir.isFile() || fileDir.mkdirs()) { // 如果fileDir不存在，创建它
            file = new File(fileDir, path.substring(index + 1, path.length())); // 然后创建file
            if (file.exists() && file.isFile()) { // 如果存在则删除
                // The file is deleted before it is written, so no bytes of a longer earlier name
                // remain.
                file.delete();
            }
            try {
                outputStream = new FileOutputStream(file);
                // The text holds only '%' and ASCII digits, each of which is a single byte in
                // UTF-8, Android's default charset.
                outputStream.write(text.getBytes());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    /**
     * Looks up one package directly, and GET_UNINSTALLED_PACKAGES also matches apps that were
     * removed with their data kept. A null or empty name returns false without a lookup.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean result = false;
        if (packageName != null && !"".equals(packageName)) {
            try {
                context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                result = true;
            }
            catch (PackageManager.NameNotFoundException ignore) {
            }
        }
        return result;
    }
    
    /**
     * Copies an asset to dstPath in 1 KB chunks, creating the file if it is absent and truncating
     * it otherwise. The parent directory must already exist. Returns true only when the whole copy
     * finished without an IOException.
     */
    public static boolean copyAsset(Context context, String assetPath, String dstPath) {
        boolean result = false;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = context.getAssets().open(assetPath);
            File dstFile = new File(dstPath);
            dstFile.createNewFile();
            
            outputStream = new FileOutputStream(dstFile);
            byte[] buf = new byte[1024];
            int len = 0;
            // read returns -1 at the end of the asset, which ends the loop.
            while( (len = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, len);
            }
            result = true;
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (outputStream != null) outputStream.close();
                if (inputStream != null) inputStream.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * Pressed and selected use endColor and enabled uses startColor, each passed as both ends of
     * the gradient; as in createPressedDrawable, the enabled entry must stay last.
     */
    public static StateListDrawable createSecondaryDrawable(Context context, int startColor, int endColor, int cornors) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, GradientDrawables.createLinearGradient(endColor, endColor, cornors, 0));
        stateListDrawable.addState(new int[] { android.R.attr.state_selected }, GradientDrawables.createLinearGradient(endColor, endColor, cornors, 0));
        stateListDrawable.addState(new int[] { android.R.attr.state_enabled }, GradientDrawables.createLinearGradient(startColor, startColor, cornors, 0));
        return stateListDrawable;
    }
    
    /**
     * Image names are resolved under the 175mg_res/ asset folder by BitmapLoader; pressed and
     * selected share pressedImage.
     */
    public static StateListDrawable createAssetDrawable(Context context, String pressedImage, String image) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, BitmapLoader.loadDrawable(context, "175mg_res/" + pressedImage));
        stateListDrawable.addState(new int[] { android.R.attr.state_selected }, BitmapLoader.loadDrawable(context, "175mg_res/" + pressedImage));
        stateListDrawable.addState(new int[] { android.R.attr.state_enabled }, BitmapLoader.loadDrawable(context, "175mg_res/" + image));
        return stateListDrawable;
    }
    
    
    /**
     * Returns null when packageName is not installed; the exception is printed rather than thrown.
     */
    public static String getAppVersionName(Context context, String packageName) {
        String result = null;
        try {
            result = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Writes each UTF-8 byte as '%' followed by the sum of its unsigned value and the mask byte at
     * the same index, with the mask repeating. Each number therefore lies in 0 to 510. Example:
     * "ab" is 97, 98 and the first mask bytes are 119, 119, giving "%216%217". decodeText must use
     * the same mask string.
     */
    public static String encodeText(String text) {
        String result = text;
        try {
            byte[] src = text.getBytes("utf-8");
            byte[] mask = "www.vendor.example".getBytes();
            StringBuilder dst = new StringBuilder();
            for (int i = 0; i < src.length; i++) {
                int rst = (src[i]&0xFF) + (mask[i % mask.length]&0xFF);
                dst.append("%" + rst);
            }
            result = dst.toString();
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Scans every installed package for one fixed package name instead of looking it up directly
     * as isPackageInstalled does; returns false if the list is null or nothing matches.
     */
    public static boolean hasQqInstalled(Context context){
        boolean result = false;
        PackageManager pm = context.getPackageManager();  
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);  
        
        if(pinfo != null) {  
            for(int i = 0; i < pinfo.size(); i++) {  
                String pn = pinfo.get(i).packageName;  
                if(pn.equals("com.tencent.mobileqq")) {  
                    result = true;
                    break;
                }  
            }  
        } 
        return result;
    }
    
    /**
     * Fixed-image form of createAssetDrawable: the active image for pressed and selected, the
     * plain one otherwise.
     */
    public static StateListDrawable createUpdateButtonDrawable(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, BitmapLoader.loadDrawable(context, "175mg_res/genxin_btn_active.png"));
        stateListDrawable.addState(new int[] { android.R.attr.state_selected }, BitmapLoader.loadDrawable(context, "175mg_res/genxin_btn_active.png"));
        stateListDrawable.addState(new int[] { android.R.attr.state_enabled }, BitmapLoader.loadDrawable(context, "175mg_res/genxin_btn.png"));
        return stateListDrawable;
    }
    
    /**
     * Reads the version name from an APK file that need not be installed; returns null when the
     * archive cannot be parsed.
     */
    public static String getArchiveVersionName(Context context, String archivePath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(archivePath, PackageManager.GET_ACTIVITIES);
        return info == null ? null : info.versionName;
    }
    
    /**
     * 把类似%96%94%110%110%96形式的字符串变成明文
     */
    public static String decodeText(String text) {
        String result = text;
        
        if (text == null || text.length() == 0) return result;
        
        // Every run of digits counts as one value, so any non-digit characters act as separators
        // and text with no digits is returned unchanged. Example: "%216%217" gives 216-119=97 and
        // 217-119=98, that is "ab".
        Matcher matcher = digitPattern.matcher(text);
        List<Integer> collections = new ArrayList<Integer>();

        try {
            while (matcher.find()) {
                // A digit run too long for an int throws NumberFormatException here, and the
                // original text is returned.
                collections.add(Integer.valueOf(matcher.group()));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return result;
        }

        if (collections.size() > 0) {
            try {
                byte[] src = new byte[collections.size()];
                byte[] mask = "www.vendor.example".getBytes();
                for (int i = 0; i < src.length; i++) {
                    int code = collections.get(i).intValue();
                    int maskByte = mask[i % mask.length] & 0xFF;
                    // The cast keeps the low 8 bits, so values produced by encodeText land back on
                    // their original bytes without a range check.
                    src[i] = (byte) (code - maskByte);
                }
                // Bytes that are not valid UTF-8 are replaced during decoding rather than raising
                // an exception.
                result = new String(src, "utf-8");
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return result;  
    }

    /**
     * 校验登录账号正确性
     */
    public static Pair validateAccount(String account) {
        // Returns Pair(Boolean valid, String message), where message is null when valid. Lengths 6
        // to 20 inclusive pass. The length check runs first, so a short name that starts with a
        // digit reports the length rule. Only ASCII letters count as a valid first character.
        boolean result = false;
        String message = null;
        
        if (account == null || (account.length() < 6 || account.length() > 20)) {
            message = "有效帐号为6-20位";
        }
        else if (!(account.charAt(0) >= 'A' && account.charAt(0) <= 'Z' || account.charAt(0) >= 'a' && account.charAt(0) <= 'z')) {
            message = "帐号必须以字母开头";
        }
        else {
            result = true;
        }
        
        return new Pair(result, message);
    }

    /**
     * 校验登录密码正确性
     */
    public static Pair validatePassword(String password) {
        // Same Pair shape as validateAccount. Lengths 6 to 32 inclusive pass the first check, and
        // then any CJK character fails it.
        boolean result = false;
        String message = null;
        
        if (password == null || (password.length() < 6 || password.length() > 32)) {
            message = "密码不能少于6位且不能大于32位";
        }
        else if (containsChinese(password)) {
            message = "密码不能包含中文";
        }
        else {
            result = true;
        }
        
        return new Pair(result, message);
    }
    
    /**
     * 判断是否包含中文字符
     */
    private static boolean containsChinese(String str) {
        boolean result = false;
        
        // Null, empty and whitespace-only strings return false.
        if (str == null || "".equals(str.trim())) return result;
        
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The class spans U+4E00 to U+9FA5; Pattern.matches compiles the pattern again for
            // every character.
            if (Pattern.matches("[一-龥]", String.valueOf(chars[i]))) { // 中文字符集
                result = true;
                break;
            }
        }
        return result;
    }
    
    
    /**
     * @Description 保存sdk使用的imsi
     */
    private static void saveSubscriberId(Context context, String id) {
        // Stores the encoded form that loadSubscriberId decodes; commit finishes the write before
        // returning. A null id is not stored.
        if (id != null) {
            context.getSharedPreferences("dq", Context.MODE_PRIVATE).edit().putString("i", encodeText(id)).commit();
        }
    }
    
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
    
    
    /**
     * 写渠道文件
     */
    public static void writeChannelFile(Context context, String channelMSM) {
        // Only the empty string skips the write. Any existing dw.txt is deleted and rewritten
        // under the package-named channel directory at the root of external storage.
        if (!"".equals(channelMSM)) {
            File fileDir = new File(Environment.getExternalStorageDirectory(), context.getPackageName()+"/channel");
            // Same directory test as writeAccountToSdcard: an existing directory, or a successful
            // mkdirs.
            if (fileDir.exists() && !fileDir.isFile() || fileDir.mkdirs()) {
                File file = new File(fileDir, "dw.txt");
                if (file.exists() && file.isFile()) { // 如果存在则删除该文件，然后新建
                    file.delete();
                }
                try {
                    Logger.d("channelMSM-->"+channelMSM);
                    OutputStream outputStream = new FileOutputStream(file);
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
                    BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
                    bufferedWriter.write(channelMSM);
                    bufferedWriter.flush();
                    bufferedWriter.close();
                    outputStreamWriter.close();
                    outputStream.close();
                }
                catch (Exception e) {
                    // Only the exception class name is logged unless Logger.DEBUG is set.
                    Logger.d(e.getClass().getName());
                    if (Logger.DEBUG) e.printStackTrace();
                }
            }
        }
    }

	/**
	 * Stores the current time in milliseconds as a string under timeKey in preferences 175mg_time,
	 * so readers must parse it back to a long; commit finishes the write before returning.
	 */
	public static void saveTimestamp(Context context,String timeKey) {
		SharedPreferences sp = context.getSharedPreferences("175mg_time",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(timeKey, System.currentTimeMillis() + "");
		editor.commit();
	}

	/**
	 * Trims the name before the lookup, unlike isPackageInstalled, and matches installed packages
	 * only; blank names return false.
	 */
	public static boolean hasPackage(Context context, String packageName) {
		boolean result = false;
		if (packageName != null && !"".equals(packageName.trim())) {
			try {
				context.getPackageManager().getPackageInfo(packageName.trim(), PackageManager.GET_GIDS);
				result = true;
			} catch (PackageManager.NameNotFoundException ignore) {
			}
		}
		return result;
	}

	/**
	 * @Description 去除字符串中非数字的字符
	 * @param desc
	 * @return result
	 */
	public static String stripNonDigits(String desc) {
		// Example: "v1.2.3" becomes "123"; the pattern is compiled on every call.
		Pattern p = Pattern.compile("[^0-9]");
		Matcher m = p.matcher(desc);
		return m.replaceAll("").trim(); // 将非数字的部分替换为空字符串
	}
   
}

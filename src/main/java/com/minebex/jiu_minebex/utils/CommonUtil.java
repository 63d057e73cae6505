package com.minebex.jiu_minebex.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.minebex.jiu_minebex.weiget.popmenu.DropPopMenu;
import com.minebex.jiu_minebex.weiget.popmenu.MenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公共工具类
 */
public class CommonUtil {

    /** Activity that shows images full screen (com.cyrerio library). */
    public static final String BIG_IMAGE_ACTIVITY = "com.cyrerio.library.widget.bigImage.BigImageActivity";
    /** Extra of BIG_IMAGE_ACTIVITY: String[] of image urls. */
    public static final String EXTRA_IMAGES = "images";
    /** Extra of BIG_IMAGE_ACTIVITY: index of the image shown first. */
    public static final String EXTRA_POSITION = "position";

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 打开拨号界面，号码已填好
     */
    public static void diallPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone == null ? "" : phone.trim())));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 渐显（300ms）
     */
    public static void fadeIn(View view) {
        if (view == null || (view.getVisibility() == View.VISIBLE && view.getAlpha() == 1f)) return;
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(1f).setDuration(300);
    }

    /**
     * 渐隐（300ms），结束后 GONE
     */
    public static void fadeOut(View view) {
        if (view == null || view.getVisibility() == View.GONE) return;
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(300).withEndAction(() -> view.setVisibility(View.GONE));
    }

    /**
     * 把文字两边补全角空格到 length 个字，使一组标签宽度一致
     */
    public static String formatStr(String str, int length) {
        String text = str == null ? "" : str;
        int missing = length - text.length();
        if (missing <= 0) return text;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < missing / 2; i++) builder.append('\u3000');
        builder.append(text);
        for (int i = 0; i < missing - missing / 2; i++) builder.append('\u3000');
        return builder.toString();
    }

    /**
     * 倒计时毫秒数转 "HH:mm:ss"
     */
    public static String formatTime(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * 当前版本号 versionCode
     */
    public static int getLocalVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 当前版本名 versionName
     */
    public static String getLocalVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 图片查看器要的数据：非空的图片地址
     */
    public static ArrayList<String> getPictureData(List<String> urls, View view) {
        ArrayList<String> result = new ArrayList<>();
        if (urls != null) {
            for (String url : urls) {
                if (url != null && url.trim().length() > 0) result.add(url);
            }
        }
        return result;
    }

    /**
     * 隐藏软键盘
     */
    public static void hintKeyBoard(Activity activity) {
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        if (focus == null) focus = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 手机号：1 开头的 11 位数字，第二位 3-9
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 是否为数字（可带负号和小数）
     */
    public static boolean isNumeric(String str) {
        return str != null && str.trim().matches("-?\\d+(\\.\\d+)?");
    }

    /**
     * 限制输入字数，并在 counter 上显示 "已输入/最多字"
     */
    public static void limitEdit(EditText editText, TextView counter, int max) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        counter.setText(editText.getText().length() + "/" + max + "字");
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                counter.setText(s.length() + "/" + max + "字");
            }
        });
    }

    /**
     * 详情页右上角的更多菜单：0 分享，1 举报
     */
    public static void onClickPopIcon(View anchor, Activity activity, DropPopMenu.OnItemClickListener listener) {
        DropPopMenu menu = new DropPopMenu(activity);
        menu.setMenuList(Arrays.asList(new MenuItem(0, "分享"), new MenuItem(1, "举报")));
        menu.setOnItemClickListener(listener);
        menu.show(anchor);
    }

    /**
     * 18 位身份证号：格式、出生日期和第 18 位校验码（GB 11643）
     */
    public static boolean personIdValidation(String id) {
        if (id == null) return false;
        String text = id.trim().toUpperCase(Locale.ROOT);
        if (!text.matches("^[1-9]\\d{16}[\\dX]$")) return false;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            Date birth = format.parse(text.substring(6, 14));
            if (birth == null || birth.after(new Date())) return false;
        } catch (java.text.ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (text.charAt(i) - '0') * ID_WEIGHTS[i];
        return text.charAt(17) == ID_CHECK_CODES[sum % 11];
    }

    /**
     * 把图片存到相册（Pictures/jwlc），并通知媒体库
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) return false;
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "jwlc");
        if (!dir.exists() && !dir.mkdirs()) return false;
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException ignored) {
            // the file is saved; the media scan below still picks it up
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }

    /**
     * 随滚动把标题栏背景从透明渐变到不透明：滚过标题栏高度时完全不透明
     */
    public static void setStatusBar(View titleBar, int scrollY) {
        Drawable background = titleBar.getBackground();
        if (background == null) return;
        int range = Math.max(1, titleBar.getHeight());
        int alpha = scrollY <= 0 ? 0 : Math.min(255, scrollY * 255 / range);
        background.mutate().setAlpha(alpha);
    }

    /**
     * 让输入框获得焦点并弹出软键盘
     */
    public static void showSoftInputFromWindow(Context context, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 毫秒时间戳转 "yyyy.MM.dd HH:mm"；不是数字时原样返回
     */
    public static String stampToDate(String stamp) {
        try {
            long time = Long.parseLong(stamp.trim());
            return new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA).format(new Date(time));
        } catch (RuntimeException e) {
            return stamp;
        }
    }

    /**
     * 大图查看一张图片
     */
    public static void startPhotoActivity(Context context, View view, String url) {
        startPhotoActivity(context, view, new String[]{url});
    }

    /**
     * 大图查看一组图片（从第一张开始），从 view 的位置放大进入
     */
    public static void startPhotoActivity(Context context, View view, String[] urls) {
        Intent intent = new Intent().setClassName(context, BIG_IMAGE_ACTIVITY);
        intent.putExtra(EXTRA_IMAGES, urls);
        intent.putExtra(EXTRA_POSITION, 0);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (view != null) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
            ContextCompat.startActivity(context, intent, options.toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 只允许输入汉字（和姓名中的间隔号）
     */
    public static final InputFilter typeFilter = (source, start, end, dest, dstart, dend) -> {
        Matcher matcher = Pattern.compile("[\u4e00-\u9fa5·]*").matcher(source.subSequence(start, end));
        return matcher.matches() ? null : "";
    };

    /**
     * 把 "\\uXXXX" 转义还原成字符
     */
    public static String unicodeToString(String str) {
        if (str == null) return "";
        Matcher matcher = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(str);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            char ch = (char) Integer.parseInt(matcher.group(1), 16);
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(String.valueOf(ch)));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }
}

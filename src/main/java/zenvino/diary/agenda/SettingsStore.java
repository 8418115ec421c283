/*
 * Wraps a private SharedPreferences file named "settings" in typed getter and setter pairs for
 * sound, background, skin, font, date, swipe and lock settings. Each setter commits on the calling
 * thread. Each getter supplies a default when its key is absent: sound true, bitmap null, skin 0,
 * font colour white, font size 20, date format 0, swipe width 270, swipe radio 1, date radio 0,
 * and null for the locker type and passwords. The key literals are repeated in each getter and
 * setter, so a key must be changed in both places.
 */
package zenvino.diary.agenda;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public class SettingsStore {
    private static final String SETTINGS_NAME = "settings";
    private SharedPreferences settings;

    public SettingsStore(Context ctx) {
        this.settings = ctx.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
    }

    //音效
    public boolean isSoundEnabled() {
        return settings.getBoolean("sound", true);
    }

    public void setSoundEnabled(boolean enable) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("sound", enable);
        // commit writes to disk synchronously; its boolean result is ignored here.
        editor.commit();
    }

    //背景图
    public String getBitmapPath() {
        // Null means no custom background has been chosen; callers then use a bundled drawable.
        return settings.getString("bitmap", null);
    }

    public void setBitmapPath(String path) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("bitmap", path);
        // Passing null to putString removes the key, so a later get returns the null default.
        editor.commit();
    }

    //皮肤
    public int getSkin() {
        // 0 selects the custom or logo background in the note list; any other value selects the
        // editor background.
        return settings.getInt("skin", 0);
    }

    public void setSkin(int value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("skin", value);
        editor.commit();
    }

    //字体颜色
    public int getFontColor() {
        return settings.getInt("fontcolor", Color.WHITE);
    }

    public void setFontColor(int color) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("fontcolor", color);
        editor.commit();
    }

    //字体大小
    public int getFontSize() {
        return settings.getInt("fontsize", 20);
    }

    public void setFontSize(int size) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("fontsize", size);
        editor.commit();
    }

    //日期排列方式
    public int getDateFormat() {
        // Written together with dateradiogroup by the list's date popup.
        return settings.getInt("dateformat", 0);
    }

    public void setDateFormat(int format) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("dateformat", format);
        editor.commit();
    }

    //侧滑宽度
    public int getSwipeWidth() {
        return settings.getInt("swipewidth", 270);
    }

    public void setSwipeWidth(int width) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("swipewidth", width);
        editor.commit();
    }

    //侧滑radioGroup 选中
    public int getSwipeRadioGroup() {
        // Defaults to the second radio button, index 1.
        return settings.getInt("swiperadiogroup", 1);
    }

    public void setSwipeRadioGroup(int index) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("swiperadiogroup", index);
        editor.commit();
    }

    //日期radioGroup 选中
    public int getDateRadioGroup() {
        return settings.getInt("dateradiogroup", 0);
    }

    public void setDateRadioGroup(int index) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("dateradiogroup", index);
        editor.commit();
    }

    //锁定器类型
    public String getLockerType() {
        // PatternSetActivity writes "pattern" here.
        return settings.getString("locker_type", null);
    }

    public void setLockerType(String type) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("locker_type", type);
        editor.commit();
    }

    //图案解锁密码
    public String getPatternPassword() {
        // Holds the encoded pattern from PasswordEncoder, not the drawn string.
        return settings.getString("pattern_password", null);
    }

    public void setPatternPassword(String password) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("pattern_password", password);
        editor.commit();
    }

    //数字解锁密码
    public String getDigitalPassword() {
        return settings.getString("digital_password", null);
    }

    /**
     * A null password removes the key, as PatternSetActivity does when a pattern is set.
     */
    public void setDigitalPassword(String password) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("digital_password", password);
        editor.commit();
    }

    //PIN解锁密码
    public String getPinPassword() {
        return settings.getString("pin_password", null);
    }

    public void setPinPassword(String password) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("pin_password", password);
        editor.commit();
    }
}

/*
 * Shows short toasts through the held Context. showToast inflates aa_toast and shows black text in
 * its tv_toast view. showTextToast builds a LinearLayout in code with white 20-unit text placed 30
 * px from the top-left. A new Toast is created on each call.
 */
package zenvino.diary.agenda;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Toaster {
    /**
     * Held for the object's lifetime; PatternSetActivity passes itself.
     */
    private Context context;

    public Toaster(Context ctx) {
        this.context = ctx;
    }

    //弹出 toast
    @SuppressLint("InflateParams")
    public void showToast(String text) {
        // 获取LayoutInflater对象
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 加载布局文件
        View layout = inflater.inflate(R.layout.aa_toast, null);

        //根据ID得到根视图对象
        ViewGroup rootView = (ViewGroup) layout.findViewById(R.id.toast_layout);

        //从根视图中，根据ID获取一个TextView
        TextView toastTv = (TextView) rootView.findViewById(R.id.tv_toast);

        //设置文字
        toastTv.setTextColor(context.getResources().getColor(R.color.black));
        toastTv.setText(text);

        //实例化一个Toast对象
        Toast toast = new Toast(context);

        toast.setDuration(Toast.LENGTH_SHORT);//设置toast的显示时间
        // The toast shows the toast_layout view found inside the inflated layout, not the inflated
        // root itself.
        toast.setView(rootView);//把布局文件加载进toast里
        toast.show();
    }

    @SuppressLint("RtlHardcoded")
    public void showTextToast(String message) {
        //将布局layout往父元素添加文本的方法
        final LinearLayout layout = new LinearLayout(context);
        final TextView textview = new TextView(context);
        textview.setText(message);
        textview.setTextColor(Color.WHITE);
        // setTextSize(float) takes scaled pixels (sp).
        textview.setTextSize(20);
        layout.addView(textview);

        final Toast toast = new Toast(context);

        // Anchors the toast to the top-left corner, offset 30 px right and 30 px down.
        toast.setGravity(Gravity.TOP | Gravity.LEFT, 30, 30);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}

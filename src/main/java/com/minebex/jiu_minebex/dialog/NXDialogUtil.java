/*
 * Builds and shows the app's modal dialogs. Each method inflates a layout, hands it to an
 * AlertDialog.Builder with one of the custom dialog styles, wires click listeners on views in that
 * layout, and shows the result. Button handlers dismiss the dialog before they call back into the
 * caller's NXDialogEventClick, NXNickChangeListener or View.OnClickListener, so the callback runs
 * while the dialog is already closing. Several methods then resize the dialog window through its
 * WindowManager.LayoutParams. Some methods return the AlertDialog so the caller can dismiss it
 * later. No state is shared between calls apart from the static isDevelopment switch.
 */
package com.minebex.jiu_minebex.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.utils.ScreenUtil;

import java.util.Random;

public class NXDialogUtil {

    /**
     * Shows the given drawable resource in the content ImageView of nx_show_specification. The
     * dialog can be closed with the exit view and also, because the builder keeps its default
     * cancelable setting, with back or an outside touch, in which case no callback runs.
     */
    public static void showSpecification(Activity context, @DrawableRes int specification){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.custom_dialog2);
        final View view = LayoutInflater.from(context).inflate(R.layout.nx_show_specification, null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        ImageView imageView = view.findViewById(R.id.content);
        imageView.setImageResource(specification);
        view.findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }




    /**
     * Gates developmentDialog: while this is false that method returns at once and shows nothing.
     * Nothing in this class changes it, so it keeps its initial value unless other code writes it.
     */
    private static boolean isDevelopment = true;

    /**
     * Shows the nx_develop_view notice, whose sure view only closes the dialog and reports nothing
     * to the caller.
     */
    public static void developmentDialog(Activity context){
        if (!isDevelopment){
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.custom_dialog2);
        final View view = LayoutInflater.from(context).inflate(R.layout.nx_develop_view, null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Asks for a new nickname in nx_changenick and sizes the window to wrap its content, centred.
     * The sure button does not dismiss the dialog, so the listener decides when to close it, for
     * example after a save succeeds.
     */
    public static void changeNick(Context context, NXNickChangeListener listener){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.custom_dialog);
        final View view = LayoutInflater.from(context).inflate(R.layout.nx_changenick, null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });

        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is empty after trimming, such as "   ", shows a short toast and keeps
                // the dialog open without calling the listener.
                if (((EditText)view.findViewById(R.id.et_nick)).getText().toString().trim().length()==0){
                    Toast.makeText(context,"昵称不能为空",Toast.LENGTH_SHORT).show();
                }else {
                    // The listener receives the trimmed text, so "  Tom " arrives as "Tom",
                    // together with the dialog it must dismiss itself.
                    listener.change(((EditText)view.findViewById(R.id.et_nick)).getText().toString().trim(),alertDialog);
                }


            }
        });
        alertDialog.show();


        //设置对话框大小
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        // These attributes are applied after show(), on the window that getWindow() returns for
        // the created dialog.
        params.gravity = Gravity.CENTER;
        params.width =  WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setAttributes(params);
    }
    /**
     * Callback for changeNick: nick is the non-empty trimmed input and dialog is the still-open
     * dialog the callback is expected to close.
     */
    public static  interface NXNickChangeListener{
        void change(String nick, AlertDialog dialog);
    }










    /**
     * Shows the fixed warnning_notice layout. Cancel only closes the dialog. Sure closes it and
     * then forwards the click, passing the sure view, to onClickListener, which must be non-null
     * or the sure tap throws.
     */
    public static void WariningNotice(Context context, View.OnClickListener onClickListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.custom_dialog2);
        final View view = LayoutInflater.from(context).inflate(R.layout.warnning_notice, null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                
            }
        });

        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                onClickListener.onClick(v);
            }
        });
        alertDialog.show();


        //设置对话框大小
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // The width is 80% of the screen width from ScreenUtil, truncated by the int cast; a 1080
        // px wide screen gives 864 px, and the height still wraps the content.
        params.width =  (int)(ScreenUtil.getScreenWidth(context)*0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setAttributes(params);
    }


    /**
     * General two-button warning: title, content and both button labels are set before the dialog
     * is created. Each button dismisses the dialog and then calls the matching method of
     * nxDialogEventClick, which must therefore be non-null.
     */
    public static void nxBaseWarnning(Context context, String title,String content,String cancl,String sure, NXDialogEventClick nxDialogEventClick){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.custom_dialog2);
        final View view = LayoutInflater.from(context).inflate(R.layout.warnning_base, null);

        ((TextView)view.findViewById(R.id.title)).setText(title);
        ((TextView)view.findViewById(R.id.content)).setText(content);
        ((TextView)view.findViewById(R.id.tv_cancel)).setText(cancl);
        ((TextView)view.findViewById(R.id.sure)).setText(sure);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Dismissing first means a callback that opens another dialog does not stack it on
                // top of this one.
                nxDialogEventClick.canclOnClick(v);

            }
        });

        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                nxDialogEventClick.sureOnClick(v);
            }
        });
        alertDialog.show();


        //设置对话框大小
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width =  (int)(ScreenUtil.getScreenWidth(context)*0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setAttributes(params);
    }
    /**
     * Returns a random int from start inclusive to end exclusive; getNum(0, 11) yields 0 through
     * 10. If end is not greater than start the result is 0, not a value in the range.
     */
    public static int getNum(int start,int end) {
        if(end>start){
            // A fresh Random is created on every call. If end - start overflows, as with start =
            // Integer.MIN_VALUE and end = 1, the bound turns negative and nextInt throws
            // IllegalArgumentException.
            return new Random().nextInt(end-start)+start;
        }
        return 0;
    }


    /**
     * 加载框
     * @param activity
     * @return
     */
    public static AlertDialog progressDialog(Activity activity){
        // Builds a loading dialog from nx_progress_dialog and shows it at once. It stays
        // cancelable by back and by an outside touch, so the caller should hold the returned
        // dialog and dismiss it when the work ends, allowing for the user having closed it
        // already.
        AlertDialog.Builder builder=new AlertDialog.Builder(activity,R.style.translucent_dialog);
        View progress = LayoutInflater.from(activity).inflate(R.layout.nx_progress_dialog,null);
        String[] strings = new String[]{"TriangleSkewSpinIndicator",
                "BallSpinFadeLoaderIndicator",
                "LineSpinFadeLoaderIndicator",
                "BallPulseSyncIndicator",
                "BallBeatIndicator",
                "BallZigZagDeflectIndicator",
                "BallRotateIndicator",
                "BallClipRotatePulseIndicator",
                "BallTrianglePathIndicator",
                "BallPulseIndicator",
                "BallClipRotatePulseIndicator",};
        String[] colors=new String[]{"#f44336","#e91e63","#9c27b0","#03a9f4","#4caf50","#8bc34a","#cddc39","#ffc107","#ff9800","#ff5722","#bdbdbd","#795548"};
        getNum(0,strings.length);

        builder.setView(progress);
        builder.setCancelable(true);
        final AlertDialog progressDialog=builder.create();
        // A transparent window background leaves only the inflated layout visible over the
        // translucent_dialog style.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.show();
        return progressDialog;
    }


    /**
     * Fills the title, content and action texts of forget_password_dialog and returns the shown
     * dialog. Either text view closes the dialog before invoking the callback.
     */
    public static AlertDialog showDialogSureAndCancl(Activity activity, String title, String content, String sureName, NXDialogEventClick nxDialogEventClick){
        AlertDialog.Builder builder=new AlertDialog.Builder(activity,R.style.custom_dialog);
        View inflate1 = LayoutInflater.from(activity).inflate(R.layout.forget_password_dialog,null);
        AppCompatTextView tvTitle = inflate1.findViewById(R.id.tvTitle);
        AppCompatTextView unActionTv = inflate1.findViewById(R.id.tvSubTitle);
        AppCompatTextView actionTv = inflate1.findViewById(R.id.tvRetrievePassword);

        tvTitle.setText(title);
        unActionTv.setText(content);
        actionTv.setText(sureName);
        builder.setView(inflate1);
        final AlertDialog showDialog=builder.create();
        // Tapping the content text (tvSubTitle) calls sureOnClick, and tapping the sureName text
        // (tvRetrievePassword) calls canclOnClick.
        unActionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog.dismiss();
                nxDialogEventClick.sureOnClick(v);

            }
        });
        actionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog.dismiss();
                nxDialogEventClick.canclOnClick(v);

            }
        });
        showDialog.show();
        return showDialog;
    }



    /**
     * Shows dialog_location_warnning with a single kaiqi button that closes the dialog and calls
     * sureOnClick. canclOnClick is never called here, and closing by back or an outside touch
     * reports nothing.
     */
    public static AlertDialog grantDialog(Activity context, NXDialogEventClick nxDialogEventClick){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.custom_dialog);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_location_warnning, null);
        Button button = view.findViewById(R.id.kaiqi);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                nxDialogEventClick.sureOnClick(v);

            }
        });

        alertDialog.show();
        return alertDialog;


    }

    /**
     * Like grantDialog, but on dialog_tag_warnning with a caller-supplied title. Only sureOnClick
     * is ever called.
     */
    public static AlertDialog  warnningTagDialog(Activity context,String title, NXDialogEventClick nxDialogEventClick){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.custom_dialog);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_tag_warnning, null);
        Button button = view.findViewById(R.id.kaiqi);
        TextView titlte = view.findViewById(R.id.title);
        titlte.setText(title);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                nxDialogEventClick.sureOnClick(v);
            }
        });
        alertDialog.show();
        return alertDialog;
    }




    /**
     * Two-choice prompt on warnning_no_user_info2: tianxie maps to sureOnClick and butianxie to
     * canclOnClick, each after dismissing. Apart from the inflated layout it matches
     * warnningNoUserDialog.
     */
    public static AlertDialog warnningNoUserDialog2(Activity context,String title, NXDialogEventClick nxDialogEventClick){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.custom_dialog);
        final View view = LayoutInflater.from(context).inflate(R.layout.warnning_no_user_info2, null);
        Button button = view.findViewById(R.id.tianxie);
        Button button2 = view.findViewById(R.id.butianxie);
        TextView titlte = view.findViewById(R.id.title);
        titlte.setText(title);
        builder.setView(view);
        // With back and outside touches both disabled, the user can leave only through one of the
        // two buttons, so exactly one callback fires. The caller can still dismiss the returned
        // dialog directly.
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                nxDialogEventClick.sureOnClick(v);
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                nxDialogEventClick.canclOnClick(v);

            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        return alertDialog;
    }



    /**
     * Same behaviour as warnningNoUserDialog2, but it inflates warnning_no_user_info. The dialog
     * cannot be cancelled, and each button dismisses it before calling its callback.
     */
    public static AlertDialog warnningNoUserDialog(Activity context,String title, NXDialogEventClick nxDialogEventClick){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.custom_dialog);
        final View view = LayoutInflater.from(context).inflate(R.layout.warnning_no_user_info, null);
        Button button = view.findViewById(R.id.tianxie);
        Button button2 = view.findViewById(R.id.butianxie);
        TextView titlte = view.findViewById(R.id.title);
        titlte.setText(title);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                nxDialogEventClick.sureOnClick(v);
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                nxDialogEventClick.canclOnClick(v);

            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();


        return alertDialog;
    }




    /**
     * Button callbacks shared by the dialogs above. Each receives the clicked view. Some dialogs
     * only ever call sureOnClick, but implementers must still provide both methods.
     */
    public static interface NXDialogEventClick{
        void canclOnClick(View v);
        void sureOnClick(View v);
    }
}

/*
 * Builder for an AlertDialog with a title, a message or custom view, and two buttons whose labels,
 * colors and click handlers can be set. Setters only record values; create builds, shows and
 * styles the dialog in one step, after which hide and show act on that instance. Clicks go to
 * listeners attached after showing, so a supplied listener decides whether the dialog closes,
 * while with no listener a click just cancels it.
 */
package com.garteza.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class SuperDialog {

    private Context mContext;

    private String mTitle;

    private String mMessage;

    /**
     * This and the three other color fields hold resource ids; 0 means unset and keeps the default
     * color.
     */
    private int mPosBtBg;

    private int mPosBtTextColor;

    private int mNegBtBg;

    private int mNegBtTextColor;

    private String mPosBtInfo;

    private String mNegBtInfo;

    private View mContentView;

    private AlertDialog.Builder mDialogBuilder;

    private AlertDialog mDialog;

    /**
     * Passed to setCanceledOnTouchOutside in create; true by default, so touching outside
     * dismisses the dialog.
     */
    private boolean cancel = true;

    private OnDialogPositiveListener mPositiveListener;

    private OnDialogNegativeListener mNegativeListener;

    private OnDialogNegativeListener mOnDialogNegativeListener;

    private OnDialogPositiveListener onDialogPositiveListener;

    public SuperDialog(Context context){
        this.mContext = context;
    }

    public SuperDialog title(String title){
        this.mTitle = title;
        return this;
    }

    public SuperDialog message(String message){
        this.mMessage = message;
        return this;
    }

    /**
     * A content view replaces the message entirely; create uses the message only when no view is
     * set.
     */
    public SuperDialog contentView(View contentView){
        this.mContentView = contentView;
        return this;
    }

    public SuperDialog negBtInfo(String negBtInfo){
        this.mNegBtInfo = negBtInfo;
        return this;
    }

    public SuperDialog negListener(OnDialogNegativeListener listener){
        this.mNegativeListener = listener;
        return this;
    }

    public SuperDialog posBtInfo(String posBtInfo){
        this.mPosBtInfo = posBtInfo;
        return this;
    }

    public SuperDialog posBtTextColor(int id){
        this.mPosBtTextColor = id;
        return this;
    }

    public SuperDialog posBtBg(int id){
        this.mPosBtBg = id;
        return this;
    }

    public SuperDialog negBtTextColor(int id){
        this.mNegBtTextColor = id;
        return this;
    }

    public SuperDialog negBtBg(int id){
        this.mNegBtBg = id;
        return this;
    }

    public SuperDialog posListener(OnDialogPositiveListener listener){
        this.mPositiveListener = listener;
        return this;
    }

    /**
     * Must run before hide or show, which use the dialog built here; a second call builds and
     * shows a new dialog and replaces the reference.
     */
    public SuperDialog create(){
        mDialogBuilder=new AlertDialog.Builder(mContext);
        if(mTitle!=null){
            mDialogBuilder.setTitle(mTitle);
        }
        if(mContentView!=null){
            mDialogBuilder.setView(mContentView);
        }else{
            mDialogBuilder.setMessage(mMessage);
        }
        // Null listeners here are replaced below; labels fall back to fixed defaults when none
        // were given.
        mDialogBuilder.setNegativeButton(mNegBtInfo==null?"取消":mNegBtInfo,null);
        mDialogBuilder.setPositiveButton(mPosBtInfo==null?"确定":mPosBtInfo,null);
        mDialog=mDialogBuilder.create();
        mDialog.setCanceledOnTouchOutside(cancel);
        // The dialog is shown before getButton is used, so the button listeners and colors below
        // are applied after it appears.
        mDialog.show();
        // Setting the button's own click listener bypasses AlertDialog's automatic dismiss, so a
        // negative listener must close the dialog itself, as PermissionHelper's does with cancel.
        mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mNegativeListener!=null) {
                    mNegativeListener.onNegativeClick(mDialog);
                }
                else{
                    mDialog.cancel();
                }
            }
        });
        mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPositiveListener!=null){
                    mPositiveListener.onPositiveClick(mDialog);
                }
                else{
                    mDialog.cancel();
                }
            }
        });
        // Fixed default colors come first; a non-zero resource id below overrides each one.
        mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#f5454f"));
        mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
        if(mPosBtTextColor!=0){
            mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(mPosBtTextColor));
        }
        if(mPosBtBg!=0){
            mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(mContext.getResources().getColor(mPosBtBg));
        }
        if(mNegBtTextColor!=0){
            mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(mNegBtTextColor));
        }
        if(mNegBtBg!=0){
            mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor(mContext.getResources().getColor(mNegBtBg));
        }
        return this;
    }

    public SuperDialog setCanceledOnTouchOutside(boolean cancel){
        this.cancel = cancel;
        return this;
    }

    /**
     * Uses cancel rather than dismiss, so cancel handling runs; mDialog is null until create, so
     * calling this earlier throws.
     */
    public void hide(){
        mDialog.cancel();
    }

    /**
     * Re-displays the dialog built by create; the listeners and colors set there stay in place.
     */
    public void show(){
        mDialog.show();
    }

    public interface OnDialogNegativeListener{
        void onNegativeClick(final AlertDialog dialog);
    }

    public interface OnDialogPositiveListener{
        void onPositiveClick(final AlertDialog dialog);
    }
}

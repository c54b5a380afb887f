/*
 * A recycler-view card for one ROM entry: render derives the local file path under
 * /sdcard/MAME/roms from the download URL and shows whether that file exists. A click either
 * reports the existing file or asks for confirmation and starts a download, whose callback drives
 * a reusable progress dialog and updates the row. With Application.hideDownload set, clicks only
 * show a hint to place files manually.
 */
package com.mirevio.mame.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;

import com.garteza.app.Application;
import com.garteza.rv_adapter.RecycleViewItem;
import com.garteza.rv_adapter.SmartMap;
import com.garteza.util.A;
import com.garteza.util.L;
import com.garteza.util.T;
import com.garteza.util.http.Get;
import com.garteza.weight.BaseCardView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mirevio.mame.R;

import java.io.File;

public class ItemStockList extends BaseCardView implements RecycleViewItem, View.OnClickListener {
    private SmartMap data;
    private String zipName;
    /**
     * Absolute path checked both at render time and on click, so a file that appeared after
     * rendering is still detected.
     */
    private String existFileName;

    public ItemStockList(Context context) {
        super(context);
    }

    public ItemStockList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOnClickListener(this);

        if(Application.hideDownload){
            helper.setGone(R.id.owned, false).setGone(R.id.zip, false);
        }
    }

    @Override
    public void render(BaseViewHolder holder, SmartMap param) {
        data = param;
        final String download = data.str("download");
        // The file name is everything after the last slash, e.g. a/b/sf2.zip gives sf2.zip; with
        // no slash lastIndexOf returns -1 and the whole string is used.
        zipName = download.substring(download.lastIndexOf("/") + 1);
        existFileName = "/sdcard/MAME/roms/" + zipName;
        boolean exist = new File(existFileName).exists();
        helper.setText(R.id.tv, param.str("name"))
                .setText(R.id.owned, exist? "已下载" : "未下载")
                .setTextColor(R.id.owned, A.getColor(exist? R.color.blue : R.color.red))
                .setText(R.id.zip, zipName);

        final String img = data.str("img");
        // Case-sensitive extension check: only a lowercase gif suffix uses the GIF loader, and
        // everything else loads as a static image.
        String ext = img.substring(img.lastIndexOf(".") + 1);
        if("gif".equals(ext)){
            helper.gifCenterCrop(R.id.iv, data.str("img"));
        }else {
            helper.imageCenterCrop(R.id.iv, data.str("img"));
        }
    }

    @Override
    public void onClick(View v) {
        if(Application.hideDownload){
            T.msg("仅供参考，请自己去下载，然后放入指定路径'手机存储/MAME/roms'中。");
            return;
        }

        if (new File(existFileName).exists()) {//ROM是否已下载
            T.msg("roms已下载，请打开模拟器选择名称为 ", zipName, " 的文件");
        } else {
            createDownloadDialog().show();
        }
    }

    private ProgressDialog progressDialog;
    /**
     * Lazily creates one non-cancelable progress dialog per card, with a 0 to 100 range, and
     * reuses it for every later download.
     */
    private ProgressDialog getProgressDialog(){
        if (progressDialog != null) return progressDialog;

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setTitle("下载rom");
        progressDialog.setMessage("当前进度");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        return progressDialog;
    }

    private Dialog createDownloadDialog() {
        // Locals keep this row's name and URL in the callbacks even if the recycled card is
        // rendered for another entry later.
        final String zipName = this.zipName;
        final String romUrl = data.str("download");
        ///Dialog
        DialogInterface.OnClickListener onDownload = (dialog, which) -> {
            ///下载
            Get.Download(zipName, romUrl, "/sdcard/MAME/roms", progress ->{
                L.w(progress);
                // A negative value only closes the dialog; 0 to 100 moves the bar; any value above
                // 100 counts as completion, filling the bar, closing it and marking the row as
                // downloaded.
                if (progress < 0){
                    getProgressDialog().dismiss();
                }else if (progress <= 100) {
                    getProgressDialog().setProgress(progress);
                } else {
                    getProgressDialog().setProgress(100);
                    getProgressDialog().dismiss();

                    helper.setText(R.id.owned, "已下载").setTextColor(R.id.owned, A.getColor(R.color.blue));
                    T.msg("roms已下载，请打开模拟器选择名称为 ", zipName, " 的文件");
                }
            });

            // Reset because the dialog is reused and would otherwise show the last download's
            // value.
            getProgressDialog().setProgress(0);
            getProgressDialog().show();
        };
        return new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setTitle("rom未下载")
                .setMessage("是否需要下载?")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton("下载", onDownload)
                .create();
    }
}

/*
 * Presents a page of tool shortcuts, each of which opens WebActivity on a fixed web page.
 * onCreateView inflates the layout and keeps every shortcut view in a field. When
 * Application.IsChecking is set, it also hides some sections and shortcuts, and it then registers
 * this fragment as the single click listener for all of them. onClick tells the shortcuts apart by
 * comparing the clicked view against those fields and fills a Bundle with a "url" key and, for
 * some pages, a "js" key holding a script snippet. The fields must be assigned before initListener
 * runs, since it dereferences each one.
 */
package com.mirevio.mame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.garteza.app.Application;
import com.garteza.util.JumpUtil;

public class BaiShiTongFragment extends Fragment implements View.OnClickListener {

    /**
     * One field per shortcut; onClick relies on reference equality with these, so each must hold
     * the exact view instance from the inflated layout.
     */
    View changyongdianhua;
    View shoujiguishu;
    View youbianchaxun;
    View shoufang;
    View yifuchima;
    View kuaidichaxun;

    View huochechaxun;
    View changtuqiche;
    View gongjiaoditie;

    View hangbanchaxun;
    View weizhangchaxun;
    View jinriyoujia;
    View huilvchaxun;

    View jisuanqi;
    View geshuijisuan;
    View fangshuijisuan;
    View fangdaijisuan;
    View chedaijisuan;

    View xiehouyu;
    View raokouling;
    View kaixinxiaohua;
    View miyudaquan;
    View ershisiqijie;
    View chengyudaquan;
    View yuyangushi;
    View duiliandaquan;
    View zhongyaodaquan;
    View pianfangdaquan;
    View shiwuxiangke;
    View shiwureliang;
    View changqiyuce;
    View ceanquanqi;
    View biaozhuntizhong;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the returned root is attached by the framework; every
        // lookup below searches this root.
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.f_baishitong, null);

        changyongdianhua = view.findViewById(R.id.changyongdianhua);
        shoujiguishu = view.findViewById(R.id.shoujiguishu);
        youbianchaxun = view.findViewById(R.id.youbianchaxun);
        // Field and id names differ here and in several lines below, for example shoufang and
        // sofun, or huilvchaxun and huiluchaxun; each id must exist in the layout, or the later
        // setOnClickListener call fails on a null view.
        shoufang = view.findViewById(R.id.sofun);
        yifuchima = view.findViewById(R.id.yifuchichun);
        kuaidichaxun = view.findViewById(R.id.kuaidichaxun);

        huochechaxun = view.findViewById(R.id.huochechaxun);
        changtuqiche = view.findViewById(R.id.changtuqiche);
        gongjiaoditie = view.findViewById(R.id.gongjiaoditie);

        hangbanchaxun = view.findViewById(R.id.hangbanchaxun);
        weizhangchaxun = view.findViewById(R.id.weizhangchaxun);
        jinriyoujia = view.findViewById(R.id.jinriyoujia);
        huilvchaxun = view.findViewById(R.id.huiluchaxun);

        jisuanqi = view.findViewById(R.id.jisuanqi);
        geshuijisuan = view.findViewById(R.id.gesuijisuan);
        fangshuijisuan = view.findViewById(R.id.fangsuijisuan);
        fangdaijisuan = view.findViewById(R.id.fangdaijisuan);
        chedaijisuan = view.findViewById(R.id.chedaijisuan);

        xiehouyu = view.findViewById(R.id.xiehouyu);
        raokouling = view.findViewById(R.id.raokouling);
        kaixinxiaohua = view.findViewById(R.id.kaixinxiaohua);
        miyudaquan = view.findViewById(R.id.miyudaquan);
        ershisiqijie = view.findViewById(R.id.ershisijieqi);
        chengyudaquan = view.findViewById(R.id.chnegyudaquan);
        yuyangushi = view.findViewById(R.id.yuyangushi);
        duiliandaquan = view.findViewById(R.id.duiliandaquan);
        zhongyaodaquan = view.findViewById(R.id.zhongyaodaquan);
        pianfangdaquan = view.findViewById(R.id.pianfangdaquan);

        shiwuxiangke = view.findViewById(R.id.shiwuxiangke);
        shiwureliang = view.findViewById(R.id.shiwuriliang);

        changqiyuce = view.findViewById(R.id.changqiyuce);
        ceanquanqi = view.findViewById(R.id.ceanquanqi);
        biaozhuntizhong = view.findViewById(R.id.biaozhuntizhong);

        // Whole section rows are set GONE, which frees their space, while single shortcuts are set
        // INVISIBLE, which keeps their space so neighbouring shortcuts stay where they are.
        if (Application.IsChecking) {
            view.findViewById(R.id.ll_yiliao).setVisibility(View.GONE);
            view.findViewById(R.id.ll_yiliao_0).setVisibility(View.GONE);
            view.findViewById(R.id.ll_yiliao_1).setVisibility(View.GONE);
            view.findViewById(R.id.ll_yule).setVisibility(View.GONE);
            view.findViewById(R.id.ll_yule_0).setVisibility(View.GONE);
            view.findViewById(R.id.ll_yule_1).setVisibility(View.GONE);

            // This lookup returns the same view held in shoufang, just as the next one returns the
            // view held in chedaijisuan.
            view.findViewById(R.id.sofun).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.chedaijisuan).setVisibility(View.INVISIBLE);
            changtuqiche.setVisibility(View.INVISIBLE);
            gongjiaoditie.setVisibility(View.INVISIBLE);
            hangbanchaxun.setVisibility(View.INVISIBLE);
            fangshuijisuan.setVisibility(View.INVISIBLE);
            fangdaijisuan.setVisibility(View.INVISIBLE);
        }

        // Listeners are still attached to hidden shortcuts; views that are invisible or gone
        // receive no touches, so those handlers never fire.
        initListener();

        return view;
    }

    private void initListener() {
        // Every listener is this fragment, so adding a shortcut means assigning its field,
        // registering it here and adding a branch to onClick.
        changyongdianhua.setOnClickListener(this);
        shoujiguishu.setOnClickListener(this);
        youbianchaxun.setOnClickListener(this);
        shoufang.setOnClickListener(this);
        yifuchima.setOnClickListener(this);
        kuaidichaxun.setOnClickListener(this);

        huochechaxun.setOnClickListener(this);
        changtuqiche.setOnClickListener(this);
        gongjiaoditie.setOnClickListener(this);

        hangbanchaxun.setOnClickListener(this);
        weizhangchaxun.setOnClickListener(this);
        jinriyoujia.setOnClickListener(this);
        huilvchaxun.setOnClickListener(this);

        jisuanqi.setOnClickListener(this);
        fangshuijisuan.setOnClickListener(this);
        fangdaijisuan.setOnClickListener(this);
        chedaijisuan.setOnClickListener(this);
        geshuijisuan.setOnClickListener(this);

        xiehouyu.setOnClickListener(this);
        raokouling.setOnClickListener(this);
        kaixinxiaohua.setOnClickListener(this);
        miyudaquan.setOnClickListener(this);
        ershisiqijie.setOnClickListener(this);
        chengyudaquan.setOnClickListener(this);
        yuyangushi.setOnClickListener(this);
        duiliandaquan.setOnClickListener(this);
        zhongyaodaquan.setOnClickListener(this);
        pianfangdaquan.setOnClickListener(this);

        shiwuxiangke.setOnClickListener(this);
        shiwureliang.setOnClickListener(this);

        changqiyuce.setOnClickListener(this);
        ceanquanqi.setOnClickListener(this);
        biaozhuntizhong.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle is made per click, so no url or js value from an earlier shortcut carries
        // over.
        Bundle data = new Bundle();

        // Branches compare identity, not ids; each of the 33 registered shortcuts has exactly one
        // branch, and a view matching none would still open WebActivity with an empty bundle.
        if (v == changyongdianhua) {
            data.putString("url", "http://www.che0663.com/telphone/");
        } else if (v == shoujiguishu) {
            data.putString("url", "http://m.ip138.com/mobile.html");
            // The snippet hides the page footer element; shortcuts without a "js" entry pass only
            // the url.
            data.putString("js", "document.getElementsByClassName(\"footer\")[0].hidden = true");
        } else if (v == youbianchaxun) {
            data.putString("url", "http://m.ip138.com/youbian/");
            data.putString("js", "document.getElementsByClassName(\"footer\")[0].hidden = true");
        } else if (v == yifuchima) {
            data.putString("url", "http://www.che0663.com/chima/");
        } else if (v == kuaidichaxun) {
            data.putString("url", "https://m.aikuaidi.cn/");
            data.putString("js", "$('.footer-f').hide()");
        } else if (v == shoufang) {
            data.putString("url", "http://m.fang.com/esf/hz/");
            // The $ calls rely on the target page itself loading jQuery, unlike the plain DOM
            // calls used for the ip138 pages above.
            data.putString("js", "$('.app-down-list ').remove()");
        } else if (v == huochechaxun) {
            data.putString("url", "https://qq.ip138.com/train/");
        } else if (v == changtuqiche) {
            data.putString("url", "https://m.keyunzhan.com/");
            // Two statements are concatenated into one string, each ending in a semicolon so they
            // run in sequence.
            data.putString("js", "$(\"div.index-news-list\").hide();" +
                    "$(\"div.index-fenlei-list\").hide();");
        } else if (v == gongjiaoditie) {
            data.putString("url", "http://m.gongjiao.com");
            data.putString("js", "$('div.g-ft').hide()");
        } else if (v == hangbanchaxun) {
            data.putString("url", "http://jipiao.cncn.com/mobile");
        } else if (v == weizhangchaxun) {
            data.putString("url", "http://m.weizhang8.cn");
            data.putString("js", "$('div.bottomline').hide()");
        } else if (v == jinriyoujia) {
            data.putString("url", "https://oil.usd-cny.com/?ivk_sa=1024320u");
        } else if (v == huilvchaxun) {
            data.putString("url", "http://m.ip138.com/huilv");
            data.putString("js", "$('div.footer').hide()");
        } else if (v == jisuanqi) {
            data.putString("url", "http://www.che0663.com/jisuanqi/");
        } else if (v == fangshuijisuan) {
            data.putString("url", "http://m.fang.com/tools/taxs.html");
            data.putString("js", "$('.floatApp2').hide();$('footer').hide();");
        } else if (v == fangdaijisuan) {
            data.putString("url", "http://m.fang.com/tools/daikuan.html");
            data.putString("js", "$('.floatApp2').hide();$('footer').hide();ss");
        } else if (v == chedaijisuan) {
            data.putString("url", "https://m.pcauto.com.cn/auto/daikuanbuycar-search.html");
            // The three hide calls are joined only by the semicolons inside the strings; the last
            // statement has none, which is valid at the end of a script.
            data.putString("js", "$('.top-app-download').hide();" +
                    "$('.header-bg').hide();" +
                    "$('.m-tuiguang').hide()");
        } else if (v == geshuijisuan) {
            data.putString("url", "http://www.che0663.com/geshui/");
        } else if (v == xiehouyu) {
            data.putString("url", "http://m.diyifanwen.com/tool/xiehouyu/");
        } else if (v == raokouling) {
            data.putString("url", "http://m.diyifanwen.com/tool/raokouling/");
        } else if (v == kaixinxiaohua) {
            data.putString("url", "http://m.kaixinhui.com/");
        } else if (v == miyudaquan) {
            data.putString("url", "http://m.diyifanwen.com/tool/miyu/");
        } else if (v == ershisiqijie) {
            data.putString("url", "https://jieqi.51240.com");
        } else if (v == chengyudaquan) {
            data.putString("url", "http://m.diyifanwen.com/chengyu/");
        } else if (v == yuyangushi) {
            data.putString("url", "http://m.diyifanwen.com/tool/yuyan");
        } else if (v == duiliandaquan) {
            data.putString("url", "http://m.diyifanwen.com/tool/duilian");
        } else if (v == zhongyaodaquan) {
            data.putString("url", "https://m.daquan.com/chaxun/");
        } else if (v == pianfangdaquan) {
            data.putString("url", "http://m.39pfdq.com/pianfang/");
        } else if (v == shiwuxiangke) {
            data.putString("url", "http://m.cndzys.com/foodPrase");
        } else if (v == shiwureliang) {
            data.putString("url", "https://kaluli.51240.com");
        } else if (v == changqiyuce) {
            data.putString("url", "http://www.che0663.com/yuchanqi/");
        } else if (v == ceanquanqi) {
            data.putString("url", "https://anquanqi.911cha.com");
        } else if (v == biaozhuntizhong) {
            data.putString("url", "http://www.che0663.com/tizhong/");
        }

        // Runs for every click, including the case where no branch matched, handing whatever the
        // Bundle holds to WebActivity.
        JumpUtil.toActivity(getActivity(), WebActivity.class, data);
    }
}

/*
 * Shows the about page with the app version and two entries that each open ArticleActivity with a
 * title and an HTML body. Both listeners fill a Bundle under the "title" and "data" keys, the same
 * extras ArticleActivity reads.
 */
package com.mirevio.mame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.garteza.util.A;
import com.garteza.util.JumpUtil;
import com.garteza.util.ViewOperator;
import com.mirevio.mame.model.Article;

public class AboutFragment extends Fragment {

    private final View.OnClickListener onServiceContract = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle data = new Bundle();
            data.putString("title", "《服务协议》");
            data.putString("data", Article.GetServiceContract());

            JumpUtil.toActivity(getActivity(), ArticleActivity.class, data);
        }
    };
    private final View.OnClickListener onPrivacyAgreement = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle data = new Bundle();
            data.putString("title", "《隐私申明》");
            data.putString("data", Article.GetInstructions());

            JumpUtil.toActivity(getActivity(), ArticleActivity.class, data);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The version label is the version name prefixed with "v"; each setter returns the
        // operator so the calls chain, and getItemView yields the root view that the fragment
        // returns.
        return ViewOperator.Create(R.layout.f_about)
                .setText(R.id.app_version, "v" + A.getAppVersionName(A.getPackageName()))
                .setOnClickListener(R.id.service_contract, onServiceContract)
                .setOnClickListener(R.id.privacy_agreement, onPrivacyAgreement)
                .getItemView();
    }
}

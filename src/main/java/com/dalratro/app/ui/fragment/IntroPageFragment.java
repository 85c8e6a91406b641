/*
 * Shows one intro page built from an image resource, a text resource and a flag that reveals the
 * confirm button, all read from the arguments bundle that newInstance fills.
 */
package com.dalratro.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratro.app.R;

public class IntroPageFragment extends Fragment {

    private static final String ARG_IMAGE_ID = "image_id";
    private static final String ARG_TEXT_ID = "text_id";
    private static final String ARG_SHOW_CONF = "show_btn";

    /**
     * Puts the ids and the flag in the arguments so that a fragment recreated by the system shows
     * the same page.
     */
    public static IntroPageFragment newInstance(int imageId, int textId, boolean showConfirmBtn) {

        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE_ID, imageId);
        args.putInt(ARG_TEXT_ID, textId);
        args.putBoolean(ARG_SHOW_CONF, showConfirmBtn);

        IntroPageFragment fragment = new IntroPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container, false);

        ImageView imageIv = (ImageView) view.findViewById(R.id.image_iv);
        TextView textTv = (TextView) view.findViewById(R.id.text_tv);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);

        // Assumes the instance came from newInstance; without arguments, getArguments returns null
        // and the next line fails.
        Bundle args = getArguments();
        imageIv.setImageResource(args.getInt(ARG_IMAGE_ID));
        textTv.setText(args.getInt(ARG_TEXT_ID));

        // Hidden by default and shown only when the flag is true; a missing flag counts as false.
        btnConfirm.setVisibility(View.GONE);

        if (args.getBoolean(ARG_SHOW_CONF, false)) {
            btnConfirm.setVisibility(View.VISIBLE);
        }

        return view;
    }
}

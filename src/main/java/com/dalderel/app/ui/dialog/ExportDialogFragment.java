package com.dalderel.app.ui.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalderel.ashm.R;

import unnamed.DisplayUtils;

public class ExportDialogFragment extends DialogFragment implements View.OnClickListener {

    public interface ExportDialogListener {
        void onExport1();
        void onExport2();
        void onExport3();
        void onExport4();
        void onExport5();
        void onShare();
        void onCancel();
        void onResolutionChanged(int resolution);
        void onToggle(boolean isHd);
        int getResolution();
        int getDuration();
        void onExportToVimeo();
    }

    private static final int SD = 720;
    private static final int HD = 1080;

    private ExportDialogListener listener;
    private double filesize;
    private View preview;
    private TextView infoView;

    public void setFilesize(double filesize) {
        this.filesize = filesize;
    }

    public void setPreview(View preview) {
        this.preview = preview;
    }

    public void setListener(ExportDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(preview);
        infoView = new TextView(getActivity());
        layout.addView(infoView);
        showInfo();
        CheckBox hdBox = new CheckBox(getActivity());
        hdBox.setText(R.string.hd);
        hdBox.setChecked(listener.getResolution() == HD);
        hdBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onToggle(isChecked);
                listener.onResolutionChanged(isChecked ? HD : SD);
                showInfo();
            }
        });
        layout.addView(hdBox);
        LinearLayout buttons = DisplayUtils.createButtons(getActivity(), R.array.export_actions, this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        layout.addView(buttons);
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(layout);
        return scrollView;
    }

    private void showInfo() {
        infoView.setText(getString(R.string.export_info, filesize, listener.getDuration(), listener.getResolution()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 0:
                listener.onExport1();
                break;
            case 1:
                listener.onExport2();
                break;
            case 2:
                listener.onExport3();
                break;
            case 3:
                listener.onExport4();
                break;
            case 4:
                listener.onExport5();
                break;
            case 5:
                listener.onShare();
                break;
            case 6:
                listener.onExportToVimeo();
                break;
            default:
                listener.onCancel();
                break;
        }
    }
}

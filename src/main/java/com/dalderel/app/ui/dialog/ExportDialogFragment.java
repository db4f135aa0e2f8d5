/*
 * Dialog fragment listing export actions as buttons below a preview view and an info line of file
 * size, duration and resolution. The listener, preview and file size must be set before the view
 * is created; the resolution button flips between 1080 and 720 through the listener and redraws
 * the info line.
 */
package com.dalderel.app.ui.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalderel.ashm.R;

import unnamed.DisplayUtils;

public class ExportDialogFragment extends DialogFragment {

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
        // Button ids follow argument order: 0 to 4 the exports, 5 share, 6 Vimeo, 7 resolution
        // toggle, 8 cancel; the method references evaluate listener here, so a null listener
        // throws.
        LinearLayout layout = DisplayUtils.createButtons(getActivity(), R.array.export_actions,
                listener::onExport1, listener::onExport2, listener::onExport3, listener::onExport4, listener::onExport5,
                listener::onShare, listener::onExportToVimeo, this::toggleResolution, listener::onCancel);
        layout.setOrientation(LinearLayout.VERTICAL);
        infoView = new TextView(getActivity());
        // Both go in at index 0, so the preview ends up first, then the info line, then the
        // buttons.
        layout.addView(infoView, 0);
        layout.addView(preview, 0);
        showInfo();
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(layout);
        return scrollView;
    }

    private void showInfo() {
        infoView.setText(getString(R.string.export_info, filesize, listener.getDuration(), listener.getResolution()));
    }

    private void toggleResolution() {
        // Anything other than 1080 counts as switching to HD: 720 gives isHd true and 1080, while
        // 1080 gives false and 720.
        boolean isHd = listener.getResolution() != 1080;
        listener.onToggle(isHd);
        listener.onResolutionChanged(isHd ? 1080 : 720);
        showInfo();
    }
}

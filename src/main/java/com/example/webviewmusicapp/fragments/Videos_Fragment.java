package com.example.webviewmusicapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.hd.videos.hetyli.R;

/**
 * The Videos tab: two inner tabs, All videos (tab 0) and the trimmed videos (tab 1).
 */
public class Videos_Fragment extends Fragment {
	/**
	 * Points at the host of the view created last, and is replaced each time the view is created
	 * again.
	 */
	public static TabHost tHost;
	/** Set when this screen is left, so that the next main tab change drops the cached All videos. */
	public static boolean all_videos_clear_flag = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no container the fragment has no place on screen, so no view is inflated.
		if (container == null) {
			return null;
		}
		View v = inflater.inflate(R.layout.videos_fragment, container, false);
		FragmentTabHost host = (FragmentTabHost) v.findViewById(R.id.videotabhost);
		// The inner tabs use the child fragment manager, so their fragments live and die with this
		// fragment.
		host.setup(getActivity(), getChildFragmentManager(), R.id.videotabcontent);
		host.addTab(host.newTabSpec("all_videos").setIndicator(getResources().getString(R.string.all_videos)),
				All_Video_Fragment.class, null);
		// The tab tags "all_videos" and "trimmed_videos" identify the tabs; tab 0 is All videos
		// and tab 1 is the trimmed videos.
		host.addTab(host.newTabSpec("trimmed_videos").setIndicator(getResources().getString(R.string.trimmed_videos_tabs)),
				Ringtones_Fragment.class, null);
		tHost = host;
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Set after super so the flag is raised only once this view is gone.
		all_videos_clear_flag = true;
	}
}

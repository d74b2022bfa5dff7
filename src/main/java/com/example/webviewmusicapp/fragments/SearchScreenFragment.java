/*
 * Takes a search query from a text field and starts it from either the search button or the
 * keyboard's search action; both paths run the same steps. The text is stored in the static
 * MainActivity.mp3Search. If a network is connected and the text is not empty, MainActivity.screen
 * is set to "webview" and the tab host moves to Fragment1; otherwise a toast explains why nothing
 * happened. Clear empties both the field and the stored query, and the purchased flag either hides
 * the bottom bar or lets onResume set an ad.
 */
package com.example.webviewmusicapp.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.webviewmusicapp.activities.CreateAdView;
import com.example.webviewmusicapp.activities.MainActivity;
import com.hd.videos.hetyli.R;

public class SearchScreenFragment extends Fragment implements android.view.View.OnClickListener{

	Button search, clear;
	View v;

	EditText editsong;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (container == null) {
			return null;
		}

		// A true "purchased" flag hides the activity's bottom bar.
		SharedPreferences sp = getActivity().getSharedPreferences("com.kr.videosearch", Context.MODE_PRIVATE);
		boolean token = sp.getBoolean("purchased", false);
		if(token == true)
		{
			getActivity().findViewById(R.id.rlbottom).setVisibility(View.GONE);
		}

		// The title view belongs to the activity's layout, not this fragment's, and shows the app
		// name while this screen is open.
		TextView screen = (TextView)getActivity().findViewById(R.id.screen_name);
		screen.setText(getActivity().getResources().getString(R.string.app_name));

		v = inflater.inflate(R.layout.search_screen, container, false);

		editsong = (EditText) v.findViewById(R.id.text1);


		ImageView back = (ImageView)v.findViewById(R.id.back);
		ImageView forward = (ImageView)v.findViewById(R.id.forward);
		ImageView home = (ImageView)v.findViewById(R.id.home);
		ImageView reload = (ImageView)v.findViewById(R.id.refresh);
		// The browser controls are shown with their disabled images on this screen.
		back.setImageResource(R.drawable.back_disable);
		forward.setImageResource(R.drawable.forward_disable);
		home.setImageResource(R.drawable.home_disable);
		reload.setImageResource(R.drawable.refresh_disable);


		search = (Button) v.findViewById(R.id.searchbut);
		clear = (Button) v.findViewById(R.id.clearbut);

		search.setOnClickListener(this);
		clear.setOnClickListener(this);

		// Reset each time the view is built, so an earlier query does not carry over.
		MainActivity.mp3Search = "";

		editsong.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				boolean handled = false;

				// Only the keyboard's search action is handled; other actions return false, so
				// default handling goes on.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					handled = true;

					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editsong.getApplicationWindowToken(), 0);
					MainActivity.mp3Search = editsong.getText().toString();

					ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
					// Needs an active network that is both available and connected;
					// getActiveNetworkInfo returns null when there is none.
					if ((conMgr.getActiveNetworkInfo() != null) && (conMgr.getActiveNetworkInfo().isAvailable()) && (conMgr.getActiveNetworkInfo().isConnected())){
						if(!MainActivity.mp3Search.equals(""))
						{
							MainActivity.screen = "webview";

							// Selecting Fragment3 first means Fragment1 is selected again even
							// when it is already the current tab, since TabHost ignores a switch
							// to the current tab.
							MainActivity.tHost.setCurrentTabByTag("Fragment3");

							MainActivity.tHost.setCurrentTabByTag("Fragment1");
						}
						else
						{
							// Empty text only shows a toast; the tab stays the same and mp3Search
							// stays "".
							Toast.makeText(getActivity(), getResources().getString(R.string.enter_some_text), Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						Toast.makeText(getActivity(), getResources().getString(R.string.check_internet), Toast.LENGTH_LONG).show();
					}
				}
				return handled;
			}
		});

		return v;
	}
	public void onResume()
	{
		super.onResume();
		SharedPreferences sp = getActivity().getSharedPreferences("com.kr.videosearch", Context.MODE_PRIVATE);
		boolean token = sp.getBoolean("purchased", false);
		if(token == false)
		{
			CreateAdView.getInstance().setSinglaotonAdview(getActivity());
		}
	}
	@Override
	public void onClick(View v) {

		int id = v.getId();

		switch (id) 
		{
		case R.id.clearbut:
			// Empties the field and the stored query together, so no later screen reads the old
			// text.
			editsong.setText("");
			MainActivity.mp3Search = "";
			break;

		case R.id.searchbut:
			// Runs the same steps as the keyboard search action above.
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editsong.getApplicationWindowToken(), 0);
			MainActivity.mp3Search = editsong.getText().toString();

			ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			// Without a connected network the query is still stored, but the tab is not changed.
			if ((conMgr.getActiveNetworkInfo() != null) && (conMgr.getActiveNetworkInfo().isAvailable()) && (conMgr.getActiveNetworkInfo().isConnected())){

				if(!MainActivity.mp3Search.equals(""))
				{
					MainActivity.screen = "webview";

					MainActivity.tHost.setCurrentTabByTag("Fragment3");

					MainActivity.tHost.setCurrentTabByTag("Fragment1");
				}
				else
				{
					Toast.makeText(getActivity(), getResources().getString(R.string.enter_some_text), Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				Toast.makeText(getActivity(), getResources().getString(R.string.check_internet), Toast.LENGTH_LONG).show();
			}

			break;
		}
	}

}

/*
 * Runs an in-app browser in a WebView with an address bar, navigation arrows, bookmarks and a
 * download button that is enabled once an http page finishes loading. Pressing download injects
 * JavaScript that sends the page title and the first video element's source back through the
 * JsObject bridge. The bridge either shows a notice first or calls prepare_download, which builds
 * and filters a file name, turns away names already tracked by Song_list_fragment, and opens
 * displayAlert so the user can confirm or rename the file. start_download then targets a Videos
 * folder on external storage, adds a row to Song_list_fragment's static list and progress map, and
 * records the DownloadFile in download_tasks. Links ending in .mp3 and audio downloads open a
 * play/download/cancel context menu instead, and because songLink and songname are set by
 * callbacks and read later, the order of those callbacks decides what gets downloaded.
 */
package com.example.webviewmusicapp.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.webviewmusicapp.activities.BookmarksActivity;
import com.example.webviewmusicapp.activities.MainActivity;
import com.example.webviewmusicapp.database.Downloaderdb;
import com.example.webviewmusicapp.model.DownloadFile;
import com.example.webviewmusicapp.model.Download_Song_Progress_Info;
import com.example.webviewmusicapp.model.SongList;
import com.hd.videos.hetyli.R;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment that owns the browser screen; onCreateView passes this instance as the click listener
 * for its buttons, so onClick below handles them by view id.
 */
public class Main extends Fragment implements View.OnClickListener
{
	private View v;
	Downloaderdb db;
	ImageView download;
	private ImageView forward;
	private ImageView back;
	private Button go_button;
	/**
	 * Static fields are shared across instances and are replaced by each onCreateView that gets
	 * past the null-container check.
	 */
	public static WebView mWebview;
	public static ProgressDialog progDailog;
	private EditText addressbox;
	/**
	 * Set to true when a user-entered address is loaded from the search key or the go button;
	 * nothing here resets it.
	 */
	public static boolean loaded = false;
	/**
	 * Last URL reported by the WebViewClient callbacks; showBookmarkAlert saves this value as the
	 * bookmark address.
	 */
	public String oldUrl;
	/**
	 * Filled asynchronously by JsObject.setPageTitle; the download click clears it to an empty
	 * string.
	 */
	public String title;
	private ImageView bookmark_button;
	private String selection;
	/**
	 * Keyed by the filtered file name, as put there by start_download.
	 */
	public static Map<String, DownloadFile> download_tasks = new HashMap<String, DownloadFile>();
	DownloadFile downloadfile;
	/**
	 * File name for the next download: set from the page title by getTiltle, from the URL path by
	 * prepare_download when empty, and from the rename dialog in displayAlert.
	 */
	String songname = "";
	ImageView clear_but;
	File outputFile = null;
	/**
	 * URL of the item to play or download, written by shouldOverrideUrlLoading, onDownloadStart or
	 * setvalue and read by prepare_download and play_Song.
	 */
	String songLink;
	String sourceUrl = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Without a container there is no place in the layout, so no view is built and none of the
		// listeners below are attached.
		if (container == null) 
		{
			return null;
		}
		// Keeps this fragment object alive across configuration changes instead of creating a new
		// one.
		setRetainInstance(true);
		MainActivity.new_search = false;
		v = inflater.inflate(R.layout.webview, container, false);
		
		db = new Downloaderdb(getActivity());

		go_button = (Button)v.findViewById(R.id.go_button);
		bookmark_button = (ImageView)v.findViewById(R.id.bookmark_button);
		bookmark_button.setOnClickListener(this);
		clear_but = (ImageView)v.findViewById(R.id.clear_but);
		clear_but.setOnClickListener(this);
		go_button.setOnClickListener(this);
		
		mWebview  = (WebView)v.findViewById(R.id.webview);
		
		addressbox = (EditText)v.findViewById(R.id.adress_box);
		addressbox.addTextChangedListener(edit_text_watcher);
		
		mWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		
		ImageView home  = (ImageView)v.findViewById(R.id.home);
		back  = (ImageView)v.findViewById(R.id.back);
		forward  = (ImageView)v.findViewById(R.id.forward);
		download  = (ImageView)v.findViewById(R.id.download);
		download.setImageResource(R.drawable.download_s);
		download.setEnabled(false);
		ImageView refresh  = (ImageView)v.findViewById(R.id.refresh);
		
		home.setOnClickListener(this);
		download.setOnClickListener(this);
		back.setOnClickListener(this);
		forward.setOnClickListener(this);
		refresh.setOnClickListener(this);
		
		// The loading dialog is shown at once and dismissed in onPageFinished;
		// shouldOverrideUrlLoading shows it again for each link it loads. Being cancelable lets
		// the user close it with back.
		progDailog = ProgressDialog.show(getActivity(), getResources().getString(R.string.loading), getResources().getString(R.string.please_wait) + "...", true);
		progDailog.setCancelable(true);
		
		mWebview.getSettings().setDomStorageEnabled(true);
		
		// 1024*1024*8 bytes is an 8 MB app cache, stored under the app cache directory set just
		// below.
		mWebview.getSettings().setAppCacheMaxSize( 1024*1024*8 );
		mWebview.requestFocus(View.FOCUS_DOWN);
		
		String appCachePath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
		mWebview.getSettings().setAppCachePath(appCachePath);
		mWebview.getSettings().setPluginsEnabled(true);
		mWebview.getSettings().setAppCacheEnabled(true);
		mWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT );
		mWebview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		mWebview.getSettings().setSupportZoom(true);
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.getSettings().setBuiltInZoomControls(true);
		mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Page scripts reach JsObject as injectedObject; the javascript: URLs loaded in
		// onPageFinished, onClick and gettitle call its methods.
		mWebview.addJavascriptInterface(new JsObject(), "injectedObject");

		addressbox.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{   
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
			{
		        boolean handled = false;
		        // Only the keyboard search action is handled; other actions return false so
		        // default handling applies. The typed text is copied to MainActivity.mp3Search
		        // before the network check.
		        if (actionId == EditorInfo.IME_ACTION_SEARCH) 
		        {
	            	InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
        				      Context.INPUT_METHOD_SERVICE);
        			imm.hideSoftInputFromWindow(addressbox.getApplicationWindowToken(), 0);
		        	MainActivity.mp3Search = addressbox.getText().toString();
		        	ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		    		if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected())
		        	{
		    			if(addressbox.getText() != null && !TextUtils.isEmpty(addressbox.getText()))
		    			{
			            	mWebview.loadUrl(addressbox.getText().toString());
			            	loaded = true;
		    			}
		        	}
		    		else
		    		{
		    			Toast.makeText(getActivity(), getResources().getString(R.string.check_internet), Toast.LENGTH_LONG).show();
		    		}
		            handled = true;
		        }
		        return handled;
		    }
		});
		mWebview.requestFocus(View.FOCUS_DOWN | View.FOCUS_UP);
	    // Touch down or up gives the WebView focus when it lacks it; returning false leaves the
	    // event to the WebView's own handling.
	    mWebview.setOnTouchListener(new View.OnTouchListener() 
	    {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) 
	        {
	            switch (event.getAction())
	            {
	                case MotionEvent.ACTION_DOWN:
	                case MotionEvent.ACTION_UP:
	                    if (!v.hasFocus()) 
	                    {
	                        v.requestFocus();
	                    }
	                break;
	            }
	            return false;
	        }
	    });
	    
	    // Registration lets openContextMenu(mWebview) below show the menu built in
	    // onCreateContextMenu.
	    registerForContextMenu(mWebview);
	    final Activity activity = getActivity();
	    mWebview.setOnLongClickListener(new View.OnLongClickListener() 
	    {
            @Override
            public boolean onLongClick(View v) 
            {
              // The registration is removed on a long press, and returning false lets the press
              // continue to the WebView.
              unregisterForContextMenu(v);
              return false;
            }
	    });
	    // Each override here just calls the base class.
	    mWebview.setWebChromeClient(new WebChromeClient() 
	    {
	    	@Override
	    	public Bitmap getDefaultVideoPoster() 
	    	{
	    		return super.getDefaultVideoPoster();
	    	}

	        @Override
	        public void onProgressChanged(WebView view, int progress)
	        {
	        	super.onProgressChanged(view, progress);
	        }

	        @Override
	        public void onReceivedTouchIconUrl (WebView view, String url, boolean precomposed)
	        {
	        	super.onReceivedTouchIconUrl(view, url, precomposed);
	        }
	    });

	    // Servers receive this fixed mobile user agent instead of the WebView default, which can
	    // change the markup they return.
	    mWebview.getSettings().setUserAgentString("Mozilla/5.0 (compatible; MSIE 10.0; Windows Phone 8.0; Trident/6.0; IEMobile/10.0; ARM; Touch; NOKIA; Lumia 920)");
	    mWebview.setWebViewClient(new WebViewClient() 
	    {
	    	@SuppressWarnings("deprecation")
			public boolean shouldOverrideUrlLoading(WebView view, String url)
	    	{
	    		oldUrl = url;
	    		addressbox.setText(url);
				if(url.endsWith(".mp3"))
	    		{
	    			songLink = url;
	            	getActivity().openContextMenu(mWebview);
	            	return true;
	    		}
	            else
	            {
	            	progDailog.show();
	                view.loadUrl(url);
	                return false;
	            }
	        }

	        @Override
	        public void onPageStarted (WebView view, String url, Bitmap favicon)
	        {
	        	super.onPageStarted(view, url, favicon);
	        	oldUrl = url;
	        	mWebview.getTitle();
	        	// Back and forward icons are refreshed both when a load starts and when it
	        	// finishes, as the history changes once navigation begins.
	        	set_images_background();
	        }

	        @Override
	        public void onPageFinished (WebView view, String url)
	        {
	        	oldUrl = url;
	        	progDailog.dismiss();
	        	if(url.contains("http://"))
	        	{
	        		download.setEnabled(true);
					download.setImageResource(R.drawable.download_e);
	        	}
	        	mWebview.getTitle();
	        	// Asks the page to pass document.title to setPageTitle, so title is ready for a
	        	// later bookmark.
	        	mWebview.loadUrl( "javascript: injectedObject.setPageTitle(document.title);");
	        	set_images_background();
	        }

	        @Override
	        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	        {
	        	mWebview.loadUrl("http://www.google.com");
	        	addressbox.setText("http://www.google.com");
	        	Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
	        }

	        @Override
	        public void onLoadResource (WebView view, String url)
	        {
	        	super.onLoadResource(view, url);
	        	// The URL is decoded before the check so an encoded query still matches; a match
	        	// only prints a log line.
	        	if(URLDecoder.decode(url).contains("watch?v"))
	        	{
	        		System.out.println("video loading");
	        	}
	        }
	    });
	    mWebview.setDownloadListener(new DownloadListener() 
	    {
		    @Override
		    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) 
		    {
		        Uri.parse(url);
		        // Only audio MIME types are acted on: the URL goes to songLink and the menu opens;
		        // other downloads are ignored here.
		        if (mimetype.startsWith("audio/") ) 
		        {
		        	songLink = url;
		        	getActivity().openContextMenu(mWebview);
		        }
		    }
		});

	    
		MainActivity.new_search = false;
		MainActivity.new_search = false;
		addressbox.setText("http://");
		Selection.setSelection(addressbox.getText(), addressbox.getText().length());
		mWebview.loadUrl("file:///android_asset/index.html");
		
	   return v;
	}
	
	/**
	 * Shows a rename dialog prefilled with the name. Go needs non-blank text and appends ".mp4"
	 * when the lower-cased name lacks it, so "Clip" becomes "Clip.mp4" while "clip.MP4" is kept;
	 * the result is stored in the songname field and the download starts.
	 */
	protected void displayAlert(final String songname, final String songlink)
	{
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.file_rename_alert, null);
	    builder.setView(view);
	    final EditText edit_text = (EditText)view.findViewById(R.id.edit_text);
	    edit_text.setText(songname);
	    TextView cancel = (TextView)view.findViewById(R.id.cancel);
	    TextView go = (TextView)view.findViewById(R.id.go);
	    final AlertDialog alertDialog = builder.create();
	    
	    go.setOnClickListener(new View.OnClickListener() 
	    {
			@Override
			public void onClick(View v) 
			{
				// Blank means null, empty, or spaces only: "   " is refused, since only space
				// characters are removed before the comparison.
				if(edit_text.getText() == null || edit_text.getText().toString().equals("") || edit_text.getText().toString().replace(" ", "").equals(""))
				{
					Toast.makeText(getActivity(), "Video title cant not be left blank", Toast.LENGTH_LONG).show();
				}
				else
				{
					alertDialog.dismiss();
					if(!edit_text.getText().toString().toLowerCase().endsWith(".mp4"))
					{
						Main.this.songname = edit_text.getText().toString()+".mp4";
					}
					else
					{
						Main.this.songname = edit_text.getText().toString();
					}
					start_download(Main.this.songname, songlink);
				}
			}
		});
	    cancel.setOnClickListener(new View.OnClickListener() 
	    {
			@Override
			public void onClick(View v) 
			{
				alertDialog.dismiss();
				// Cancel also starts the download, with the songname field, which prepare_download
				// already set to the filtered name shown in the box.
				start_download(Main.this.songname, songlink);
			}
		});
	    alertDialog.show();
	}
	
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
			case R.id.clear_but:
				addressbox.setText("");
				mWebview.loadUrl("file:///android_asset/index.html");
				break;
	
			case R.id.back:
				if (mWebview.canGoBack()) 
				{
					mWebview.goBack();
				}
				break;
	
			case R.id.forward:
				if (mWebview.canGoForward()) 
				{
					mWebview.goForward();
				}
				break;
	
			case R.id.refresh:
				mWebview.reload();
				set_images_background();
				break;
	
			case R.id.download:
				title = "";
				// Hand the page title and the first video source over to the JavaScript bridge
				mWebview.loadUrl("javascript: injectedObject.getTiltle(document.getElementsByTagName('title')[0].innerHTML); ");
				// The script reads the src of the first video element, rereads it if the value is
				// null, 'undefined' or empty, and passes whatever it ends with to setvalue, which
				// ignores null or empty values.
				mWebview.loadUrl("javascript:var check_next=false; var video; video= document.getElementsByTagName('VIDEO')[0].src; if(video==null || video=='undefined' || video=='') {check_next=true; } if(check_next){ video= document.getElementsByTagName('video')[0].src; if(video!=null && video!='undefined' && video!=''){check_next=false;}} if(check_next){video= document.getElementsByTagName('video')[0].src; } injectedObject.setvalue(video); ");
				// The static lists in All_Video_Fragment and Ringtones_Fragment are loaded by
				// background tasks when they are null or empty.
				if(All_Video_Fragment.videos == null || All_Video_Fragment.videos.isEmpty())
				{
					new All_Video_Fragment().new LoadVideosList(true,getActivity()).execute();
				}
				if(Ringtones_Fragment.ringtones == null || Ringtones_Fragment.ringtones.isEmpty())
				{
					new Ringtones_Fragment().new LoadVideosList(getActivity(),true).execute();
				}
				
				break;
	
			case R.id.home:
				addressbox.setText("");
		        mWebview.loadUrl("file:///android_asset/index.html");
				break;
	        
	        case R.id.bookmark_button:
				showBookmarkAlert();
	        	break;
	        	
			case R.id.go_button:
				// Go loads the box text as typed; unlike the search key it does no network check.
				if(addressbox.getText() != null && !TextUtils.isEmpty(addressbox.getText()))
				{
					mWebview.loadUrl(addressbox.getText().toString());
	            	loaded = true;
				}
				break;
	
			default:
				break;
		}
	}

	class JsObject{	   
       String url;

       @JavascriptInterface
       public String toString(String value)
       { 
    	   return "Test";
       }
       @JavascriptInterface
       public void setvalue(String input)
       {
		    Log.d("", "final_url"+input);
        	sourceUrl=input;
        	songLink = input;
        	if(songLink == null || songLink.equals(""))
        	{
        		
        	}
        	else
        	{
		        getActivity().runOnUiThread(new Runnable() {
		         public void run() 
		         {
		        	 if(!getActivity().getSharedPreferences("purchased", Context.MODE_PRIVATE).getBoolean("first", false))
						{
							showalertForNotice();
						}
						else
						{
							prepare_download(0);
						}
		         }
		        });
        	}
       }
       
       @JavascriptInterface
       public void getTiltle(String name)
       {
    		songname = name;
       }

	   @JavascriptInterface
	   public void setPageTitle(String name){
		   title = name;
	   }
   }

	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
	{
	    super.onCreateContextMenu(menu, v, menuInfo);
	    menu.setHeaderTitle(getResources().getString(R.string.select_option));
	    menu.add(0, v.getId(), 0, getResources().getString(R.string.play));
	    menu.add(0, v.getId(), 0, getResources().getString(R.string.download));
	    menu.add(0, v.getId(), 0, getResources().getString(R.string.cancel));
    }

	@Override
	public boolean onContextItemSelected(final MenuItem item) 
	{
		if(getResources().getString(R.string.play).equals(item.getTitle()))
		{
			play_Song();
		}
		else if(getResources().getString(R.string.download).equals(item.getTitle()))
		{
			if(getActivity().getSharedPreferences("com.kr.videosearch", 0).getBoolean("purchased", false))
			{	
				prepare_download(item.getItemId());
			}
			else
			{
				if(getActivity().getSharedPreferences("credtis_pref", Context.MODE_PRIVATE+Context.MODE_WORLD_READABLE).getInt("credtis_used", 0)%5 == 0 && getActivity().getSharedPreferences("credtis_pref", Context.MODE_PRIVATE+Context.MODE_WORLD_READABLE).getInt("credtis_used", 0)>0)
				{
					alert();								
				}
				else
				{
					prepare_download(item.getItemId());
				}
			}
		}
		return true;
	}

	protected void prepare_download(final int id)
	{
		URL url_ = null;
		try 
		{
			url_ = new URL(songLink);
		} 
		catch (MalformedURLException e1)
		{
			e1.printStackTrace();
			Toast.makeText(getActivity(), getResources().getString(R.string.failed_to_download), Toast.LENGTH_LONG).show();
			return;
		}
		if(songname == null || "".equals(songname))
		{
			String[] arro = url_.getPath().split("/");
			songname = arro[arro.length -1];
			songname = songname.replace("%20", " ");
			songname = songname.replace("%28", "(");
			songname = songname.replace("%29", ")");
			songname = songname.replace("%27", "'");
		}
		if(!songname.toLowerCase().endsWith(".mp4"))
		{
			songname = songname+".mp4";
		}
		songname = songname.replaceAll("[^A-Za-z0-9()\\[\\].' ']", "");
		// A name already in the progress map is turned away with a toast, so one name cannot be
		// queued twice.
		if(Song_list_fragment.song_list_progress_map.containsKey(songname))
		{
			Toast.makeText(getActivity(), "Song is either downloaded or in progress", Toast.LENGTH_LONG).show();
		}
		else
		{
			displayAlert(songname, songLink);
		}
	}

	protected void start_download(final String songname,final String songlink)
	{
			String dirName = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+getActivity().getResources().getString(R.string.folder_name)+"/Videos";
	    	File dir = new File(dirName);
	    	if(!dir.exists())
	    	{
	    		dir.mkdirs();
	    	}
	    	File file = new File(dir, songname);
	    	if( file.exists() && file.length()>20480)
	    	{
	    		Toast.makeText(getActivity(), getResources().getString(R.string.already_downloaded), Toast.LENGTH_LONG).show();
	    	}
	    	else if(Song_list_fragment.song_list != null)
	    	{
	    		downloadfile = new DownloadFile(songname,songlink, getActivity(), false, Song_list_fragment.song_list.size());
	    		if(Song_list_fragment.song_list.size() > 0)
	    		{
	    			Song_list_fragment.song_list.add(0, new SongList(this.songname, songLink, 0, -1, "started"));
	    			Song_list_fragment.song_list_progress_map.put(songname, new Download_Song_Progress_Info(downloadfile, 0, -1, false));
	    			if(Song_list_fragment.adapter != null)
	    			{
	    				Song_list_fragment.adapter.notifyDataSetChanged();	
	    			}
	    			downloadfile.execute();
	    			
	    		}
	    		else
	    		{
	    			new Song_list_fragment().new Songlist(false,this.songname,getActivity(),downloadfile,songlink).execute();
	    		}
	    		download_tasks.put(songname, downloadfile);   		
	    	}
	}
	
	@Override
    public void onDetach()
	{
		super.onDetach();

		if (progDailog!= null && progDailog.isShowing()) 
		{
			progDailog.dismiss();
		}
	}
	
	protected void play_Song()
	{
	    try 
	    {
	    	songLink = URLDecoder.decode(songLink);
	        URL url = new URL(songLink);
	        URI uri = new URI(url.getProtocol(), url.getUserInfo(),
	            url.getHost(), url.getPort(), url.getPath(), url.getQuery(),
	            url.getRef());
	        Uri androidUri = Uri.parse(uri.toString());

	        String extension = MimeTypeMap.getFileExtensionFromUrl(androidUri.toString());
	        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
	        if(mimeType == null)
	        {
	            mimeType = "audio/mpeg";
	        }
	        Intent intent = new Intent(Intent.ACTION_VIEW);
	        intent.setDataAndType(androidUri, mimeType);
	        startActivityForResult(intent, 0);
	    }
	    catch (Exception e)
	    {
	        Toast.makeText(getActivity(), getResources().getString(R.string.error_playing), Toast.LENGTH_LONG).show();
	    }
	}
	
	protected void set_images_background()
	{
		if (mWebview.canGoBack())
		{
			back.setImageResource(R.drawable.back);
		} 
		else
		{
			back.setImageResource(R.drawable.back_disable);
		}
		if (mWebview.canGoForward()) 
		{
			forward.setImageResource(R.drawable.forward);
		} 
		else 
		{
			forward.setImageResource(R.drawable.forward_disable);
		}
	}
	
	public void alert()
	{
		AlertDialog.Builder alertdialog = new AlertDialog.Builder(getActivity());
		alertdialog.setTitle(getResources().getString(R.string.app_name))
		.setMessage(getActivity().getResources().getString(R.string.remove_ads)+"@ $1")
		.setCancelable(false)
		.setPositiveButton(getResources().getString(R.string.yes),new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.cancel();
				ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
				if(conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected())
				{
					((MainActivity) getActivity()).new GetPurchaseItems().execute();
				}
				else
				{
					Toast.makeText(getActivity(), getResources().getString(R.string.check_internet), Toast.LENGTH_LONG).show();
				}
			}
		  })
		.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.cancel();
				prepare_download(0);
			}
		});
		AlertDialog alert = alertdialog.create();
		alert.show();
	}
	
	@SuppressWarnings("deprecation")
	protected void showBookmarkAlert() 
	{
		final CharSequence[] items = {getResources().getString(R.string.add_bookmark),getResources().getString(R.string.bookmarks)};
        selection = items[0].toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setSingleChoiceItems(items, -1,new DialogInterface.OnClickListener() 
		{
		    public void onClick(DialogInterface dialog, int item) 
		    {
		    	selection = items[item].toString();
		    	if (selection.equals(getResources().getString(R.string.add_bookmark)))
		    	{
		    		if (db == null)
		    		{
		    			db = new Downloaderdb(getActivity());
		    		}
		    		try 
		    		{
		    			if (oldUrl.contains("http://") && !oldUrl.replace("http://", "").equals(""))
						{
		    				db.open();
							String page_title = gettitle();
							Cursor cur = db.check_exist(oldUrl);
		    				if (cur != null && cur.getCount()>0) 
		    				{
		    					Toast t = Toast.makeText(getActivity(),	getResources().getString(R.string.bookmark_exist),Toast.LENGTH_LONG);
		    					t.setGravity(Gravity.CENTER, 0, 0);
		    					t.show();
							} 
		    				else 
		    				{
								Downloaderdb.insertBookmarks(oldUrl, page_title);
							}
							if (cur != null)
								cur.close();
							db.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
						db.close();
					}
		    		dialog.cancel();	
		    	}
		    	else if(selection.equals(getResources().getString(R.string.bookmarks)))
		    	{
		    		try 
		    		{
		    			dialog.cancel();
		    			// Started through the activity with request code 2000, so the result is
		    			// delivered to the activity, not to this fragment.
		    			getActivity().startActivityForResult(new Intent(getActivity(),BookmarksActivity.class), 2000);
					} 
		    		catch (Exception e) {}
		    	}
		    }
		});
		builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		builder.show();
	}
	
	protected String gettitle() 
	{
		String page_title = "";
		if (title != null && !title.equals(""))
		{
			page_title = title;
		}
		else
		{
			mWebview.loadUrl( "javascript: injectedObject.setPageTitle(document.title);");
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (title != null && !title.equals("")) {
				page_title = title;
			}
		}
		return page_title;
	}
	
	TextWatcher edit_text_watcher = new TextWatcher()
    {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) 
		{
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) 
		{
		}
		@SuppressWarnings("deprecation")
		@Override
		public void afterTextChanged(Editable s) 
		{
			if(!s.toString().contains("http://"))
			{
				addressbox.setText("http://");
				Selection.setSelection(addressbox.getText(), addressbox.getText().length());
			}
			if(s.toString().replace("http://", "").equals(""))
			{
				download.setImageResource(R.drawable.download_s);
				download.setEnabled(false);
				mWebview.loadUrl("file:///android_asset/index.html");	
			}
		}
    };
    
    public void showalertForNotice()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getActivity().getResources().getString(R.string.legel_notice));
		builder.setMessage(getActivity().getResources().getString(R.string.legel_message));
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		{
            public void onClick(DialogInterface dialog, int whichButton)
            {
        		dialog.cancel();
        		getActivity().getSharedPreferences("purchased", Context.MODE_PRIVATE).edit().putBoolean("first", true).commit();
				prepare_download(0);
            }
        });
		builder.show();
	}

	/**
	 * Holds a tab's tag, fragment class and arguments; the fragment field is not set by this
	 * constructor.
	 */
	public static final class TabInfo
	{
		private Fragment fragment;
		private final String tag;
		private final Class<?> clss;
		private final Bundle args;

		TabInfo(String _tag, Class<?> _class, Bundle _args)
		{
			tag = _tag;
			clss = _class;
			args = _args;
		}
	}
}

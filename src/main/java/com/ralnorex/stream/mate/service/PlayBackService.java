/*
 * Runs a floating video player as a system overlay window, kept alive as a foreground service with
 * a custom notification, a play queue and a list of suggested videos. Callers start it through the
 * static helpers or through the notification's pending intents, and onStartCommand dispatches on
 * the intent action. ACTION_PLAY fills the queue and starts playback through PlayerControlView;
 * other actions resize, collapse or close the window, or put it back after full-screen. The flags
 * isMinimzed, isFullScreen and isSaveEnergy, together with the shared globalParams, carry window
 * state between the touch handler, the control listeners and the hardware callbacks. Full-screen
 * detaches the player from the overlay and hands it to FullScreenPlayerActivity, and every return
 * path re-adds both windows with the saved params.
 */
package com.ralnorex.stream.mate.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ralnorex.stream.mate.FullScreenPlayerActivity;
import com.ralnorex.stream.mate.MainActivity;
import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.data.DataHelper;
import com.ralnorex.stream.mate.data.PlayQueue;
import com.ralnorex.stream.mate.data.SearchVideo;
import com.ralnorex.stream.mate.data.video.VideoBean;
import com.ralnorex.stream.mate.developer.Developer;
import com.ralnorex.stream.mate.event.YouTubeListener;
import com.ralnorex.stream.mate.task.LoadJson;
import com.ralnorex.stream.mate.ui.adapter.PlayQueueAdapter;
import com.ralnorex.stream.mate.ui.adapter.VideoAdapter;
import com.ralnorex.stream.mate.ui.player.PlayerControlView;
import com.ralnorex.stream.mate.ui.player.PlayerInfoView;
import com.ralnorex.stream.mate.ui.player.PlayerView;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Also acts as the HardwareReceiver listener, so home, screen-off, screen-on and unlock events
 * arrive in the callbacks at the bottom of the class.
 */
public class PlayBackService extends Service implements HardwareReceiver.HardwareActionListener {

	private static final String TAG = PlayBackService.class.getSimpleName();

	/**
	 * Intent actions compared in onStartCommand. Matching uses these constants, so every string
	 * value must stay distinct from the others.
	 */
	public final static String ACTION_PLAY = "com.avstudio.stream.music.service.action.PLAY";
	public final static String ACTION_PAUSE = "com.avstudio.stream.music.service.action.PAUSE";
	public final static String ACTION_STOP = "com.avstudio.stream.music.service.action.STOP";
	public final static String ACTION_SAVE_ENERGY = "com.avstudio.stream.music.service.action.COLLAPSE";
	public final static String ACTION_NEXT = "com.avstudio.stream.music.service.action.NEXT";
	public final static String ACTION_PREV = "com.avstudio.stream.music.service.action.PREV";
	public final static String ACTION_SHUFF = "com.avstudio.stream.music.service.action.SHUFF";
	public final static String ACTION_REPLAY = "com.avstudio.stream.music.service.action.REPLAY";
	public final static String ACTION_ZOOM = "com.avstudio.stream.music.service.action.ZOOM";
	public final static String ACTION_CLOSE = "com.avstudio.stream.music.service.action.CLOSE";
	public final static String ACTION_COLLAPSE = "com.avstudio.stream.music.service.action.SAVEENERGY";
	public final static String ADDQUEUE = "com.avstudio.stream.music.service.action.ADDQUEUE";
	public final static String ACTION_CHANGE = "com.avstudio.stream.music.service.action.CHANGE";
	// Events
	public final static String FULL_SCREENON = "com.avstudio.stream.music.service.action.FULL_SCREENON";
	public final static String FULL_SCREENOFF = "com.avstudio.stream.music.service.action.FULL_SCREENOFF";
	public final static String FULL_SCREENUNLOCK = "com.avstudio.stream.music.service.action.FULL_SCREENUNLOCK";
	public final static String FULL_SCREENHOMEPRESS = "com.avstudio.stream.music.service.action.FULL_SCREENHOMEPRESS";
	public final static String FULL_SCREENRECENTPRESS = "com.avstudio.stream.music.service.action.FULL_SCREENRECENTPRESS";
	public final static String FULL_BACKPRESS = "com.avstudio.stream.music.service.action.FULL_BACKPRESS";
	public final static String ACTION_HIDE_TOOLBAR = "com.avstudio.stream.music.service.action.HIDE_TOOLBAR";

	// Class Variables
	public static Context appContext;
	/**
	 * Both contexts are set in initSystem and cleared in onDestroy.
	 */
	public static Context baseContext;
	/**
	 * A single Intent reused by the static helpers. Extras put on it by an earlier call stay on it
	 * for later calls.
	 */
	public static Intent instance;
	public static HardwareReceiver mHardwareReceiver;

	// Global Varibles will be changed Over Time
	public static WindowManager mWindowManager;
	/**
	 * Layout params of the player window, changed in place by the minimize and maximize helpers.
	 * They are static so the values saved before full-screen can be used again when the window is
	 * re-added.
	 */
	public static WindowManager.LayoutParams globalParams;
	/**
	 * Layout params of the trash drop target at the bottom of the screen. They are saved and
	 * re-added alongside globalParams.
	 */
	public static WindowManager.LayoutParams trashParams;
	/**
	 * The views are static so that getWrapPlayer and getWrapWindowPlayer can hand them to code
	 * outside this service.
	 */
	public static View windowPlayer;
	public static View trashView;
	public static View shadowBackground;
	public static LinearLayout wrapWindowPlayer;
	public static RelativeLayout wrapPlayer;
	public static PlayerView mPlayer;
	public static PlayerControlView playerControl;
	private PlayerInfoView infoView;
	private View coverPlayerView;
	private ImageView closeWindow;
	private FrameLayout actionBar;
	private LayoutInflater inflater;

	// Screen information
	public static int screenWidth;
	/**
	 * Screen height with the status bar already subtracted in initSystem.
	 */
	public static int screenHeight;

	// PositionY Height toolbar Width StatusHeight WrapperPlayerWindow
	private int statusBarHeight;
	/**
	 * Pixel sizes of the plugin toolbar and the content margin, read in initView and added to the
	 * height of the minimized window.
	 */
	private int pluginActionBarHeight;
	private int contentMargin;
	private int navigationbarHeight;

	// Define Variables for manage Window views Notification Views
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	/**
	 * Starts as true so that onCreate sizes the first window as the small box.
	 */
	private boolean isMinimzed = true;
	/**
	 * Static flags shared with full-screen handling; all three are read and written from several
	 * handlers.
	 */
	public static boolean isFullScreen = false;
	public static boolean isSaveEnergy = false;

	// Broadcasst Action object
	public static Intent fullScreenIntent;
	/**
	 * Built in showNotification. zoomPlayIntent also serves as the notification's content intent.
	 */
	private PendingIntent closeIntent;
	private PendingIntent zoomPlayIntent;

	// View Move Position's
	private float initTouchX;
	private float initTouchY;
	private int initX;
	private int initY;

	// Shared Prefrences Object
	private SharedPreferences appSetting;
	private Resources resources;

	// Queue Type Setting
	public static final int NON_QUEUE = 0;
	public static final int QUEUE_ONE = 1;
	public static final int QUEUE_ALL = 2;
	/**
	 * Compared only with shuffType, so sharing the value 1 with QUEUE_ONE causes no clash.
	 */
	public static final int SHUFF = 1;

	// Media paramaters
	private int nowPlayPositon;
	private VideoBean nowPlayVideo;
	private int queueType;
	private int shuffType;
	/**
	 * The video whose suggestions were last loaded. Suggestions are fetched again only when the
	 * current video differs from it.
	 */
	private VideoBean preVideo;

	// Custom RemoteView
	private RemoteViews mRemoteView;
	/**
	 * Picasso keeps only a weak reference to a Target. Holding it in this field stops it being
	 * collected before the thumbnail arrives.
	 */
	private Target mThumb;

	// Adapter
	private PlayQueueAdapter adapter;
	private PlayQueue<Object> playQueue;
	private String playListId;
	private ArrayList<Object> suggestedList;
	private VideoAdapter suggestAdapter;

	// OnClick Listener
	private View.OnClickListener stopServiceListener;

	// Building Json Object
	private DataHelper helper;
	private GsonBuilder builder;
	/**
	 * Makes the first single-video play, the one without a playlist id, clear the queue once for
	 * each service instance.
	 */
	private boolean isFirstYoutube = false;


	/**
	 * The service is start-only; binding throws.
	 */
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Cannot bind to this service.");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// initSystem must run first, because initView uses the inflater, the resources and the
		// preferences it sets up.
		initSystem();
		initView();
		// The static params are created only when they are null. onDestroy resets them, so a fresh
		// instance normally builds new ones here.
		if (globalParams == null) globalParams = getOverlayParams();
		if (trashParams == null) trashParams = getOverlayParams();
		if(isMinimzed) {
			// The x and y arguments are not applied; only the width and height change. Example:
			// screenWidth 1080 with no saved sizes gives width 540 and base height 540*9/16 = 303,
			// to which the toolbar height and margin are added, minus 2.
			globalParams = minimizeParams(10,
					100,
					appSetting.getInt("SETTING_POUP_WIDTH", screenWidth / 2),
					appSetting.getInt("SETTING_POUP_HEIGHT", (screenWidth / 2) * 9 / 16) + pluginActionBarHeight + contentMargin - 2);
		}
		// Any failure while adding the windows or during the later setup is rethrown as an
		// IllegalStateException, which aborts creation with the original cause attached.
		try {
			mWindowManager.addView(trashView, getTrashParams());
			mWindowManager.addView(windowPlayer, globalParams);
			// initContent creates playQueue and the adapters, and showNotification puts the
			// service into the foreground. Both must finish before any command from onStartCommand
			// touches them.
			initEvent();
			initContent();
			showNotification();
		} catch (Exception e) {
			throw new IllegalStateException("The player window could not be shown", e);
		}
	}

	private void initSystem() {
		appSetting = getSharedPreferences("SETTING_PRES", MODE_PRIVATE);
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		appContext = getApplicationContext();
		baseContext = getBaseContext();
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		resources = getResources();
		// getIdentifier returns 0 when the system dimen is missing; the status bar height then
		// counts as 0.
		int statusWindowResourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
		if (statusWindowResourceId > 0) statusBarHeight = resources.getDimensionPixelOffset(statusWindowResourceId);
		else statusBarHeight = 0;

		navigationbarHeight = Developer.getNavigationBarHeight(baseContext);
		screenWidth = Developer.getWidthScreen(baseContext);
		screenHeight = Developer.getHeightScreen(baseContext) - statusBarHeight;

		stopServiceListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		};
		builder = new GsonBuilder();
		builder.setPrettyPrinting().serializeNulls();
		mHardwareReceiver = new HardwareReceiver(appContext);
		// The repeat and shuffle modes saved by close() are restored here.
		queueType = appSetting.getInt("SETTING_PLAYER_QUEUE", NON_QUEUE);
		shuffType = appSetting.getInt("SETTING_PLAYER_SHUFF", 0);
	}

	private void initView() {
		// Inflated with no parent. Window-level layout params come later, when the view is passed
		// to addView.
		windowPlayer = inflater.inflate(R.layout.view_player, null, false);
		trashView = inflater.inflate(R.layout.view_trash_bottom, null, false);
		mPlayer = (PlayerView) windowPlayer.findViewById(R.id.view_player_web_view);
		closeWindow = (ImageView) windowPlayer.findViewById(R.id.view_player_collapsed_delete);
		actionBar = (FrameLayout) windowPlayer.findViewById(R.id.view_player_action_bar);
		coverPlayerView = windowPlayer.findViewById(R.id.cover_video_view);
		playerControl = (PlayerControlView) windowPlayer.findViewById(R.id.player_control_view);
		wrapPlayer = (RelativeLayout) windowPlayer.findViewById(R.id.player_wrap_content);
		infoView = (PlayerInfoView) windowPlayer.findViewById(R.id.view_player_bottom_info);
		wrapWindowPlayer = (LinearLayout) windowPlayer.findViewById(R.id.wrap_player);
		playerControl.setPlayer(mPlayer);
		shadowBackground = windowPlayer.findViewById(R.id.player_shadow_background);

		// The notification's custom layout. Its title and cover are changed in place and the
		// notification is re-posted.
		mRemoteView = new RemoteViews(getPackageName(), R.layout.view_player_notificon);

		pluginActionBarHeight = resources.getDimensionPixelOffset(R.dimen.plugin_actionbar_height);
		contentMargin = resources.getDimensionPixelSize(R.dimen.plugin_content_margin);

		// Toolbar visibility follows the preference, which defaults to shown; minimizeWindow
		// applies the same rule again.
		if (appSetting.getBoolean("setting_player_show_toolbar", true)) actionBar.setVisibility(View.VISIBLE);
		else actionBar.setVisibility(View.GONE);
	}

	private void initEvent() {
		closeWindow.setOnClickListener(getStopServiceListener());
		// Touches on the cover view drag the window, and short taps resize it.
		coverPlayerView.setOnTouchListener(getTouchListener());
		mHardwareReceiver.setHomeActionListener(this);
		mHardwareReceiver.startListen();

		// In full-screen this hands the press to the activity's back handling; otherwise it
		// shrinks a maximized window.
		playerControl.setBackLargePlayerListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isFullScreen) {
					FullScreenPlayerActivity.fullScreenAct.onBackPressed();
				} else {
					if (!isMinimzed) {
						minimizeWindow();
						isMinimzed = true;
					}
				}
			}
		});
		// In full-screen, wrapPlayer is still a child of the activity's layout. It is detached and
		// put back between the toolbar and the bottom bar, which are children 0 and 1 of
		// wrapWindowPlayer. Both windows are then re-added with the saved params before close()
		// runs.
		playerControl.setCloseWindowListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isFullScreen) {
					isFullScreen = false;
					((ViewGroup) getWrapPlayer().getParent()).removeView(getWrapPlayer());
					View actionBar = getWrapWindowPlayer().getChildAt(0);
					View bottomBar = getWrapWindowPlayer().getChildAt(1);
					getWrapWindowPlayer().removeAllViews();
					getWrapWindowPlayer().addView(actionBar);
					getWrapWindowPlayer().addView(getWrapPlayer());
					getWrapWindowPlayer().addView(bottomBar);
					mWindowManager.addView(trashView, trashParams);
					mWindowManager.addView(windowPlayer, globalParams);
					FullScreenPlayerActivity.fullScreenAct.finish();
					// Entering full-screen set the receiver to null, so it is rebuilt here before
					// the service stops.
					if(mHardwareReceiver == null) {
						mHardwareReceiver = new HardwareReceiver(appContext);
						mHardwareReceiver.setHomeActionListener(PlayBackService.this);
						mHardwareReceiver.startListen();
					}
				}
				close();
			}
		});
		// The current window params are read from the live views before the windows are removed,
		// so the return paths can re-add them at the same size and position.
		playerControl.setFullScreenListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isFullScreen) {
					mHardwareReceiver.stopListen();
					mHardwareReceiver = null;
					mPlayer.pause();
					fullScreenIntent = new Intent(appContext, FullScreenPlayerActivity.class);
					fullScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					globalParams = (WindowManager.LayoutParams) windowPlayer.getLayoutParams();
					trashParams = (WindowManager.LayoutParams) trashView.getLayoutParams();
					mWindowManager.removeView(windowPlayer);
					mWindowManager.removeView(trashView);
					appContext.startActivity(fullScreenIntent);
					isFullScreen = true;
				} else {
					// The activity's back handling is called only when the activity reports itself
					// active.
					isFullScreen = false;
					/* If the FullscreenPlayerActivity is created call onBackpress on activity*/
					if (FullScreenPlayerActivity.active == true)
						FullScreenPlayerActivity.fullScreenAct.onBackPressed();
				}
			}
		});
		// From full-screen this restores the overlay the same way as the close button, then
		// resumes playback, finishes the activity and shrinks the window. Otherwise it shrinks the
		// window and opens MainActivity in a new task.
		playerControl.setLaunchAppListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (isFullScreen) {
					((ViewGroup) getWrapPlayer().getParent()).removeView(getWrapPlayer());
					View actionBar = getWrapWindowPlayer().getChildAt(0);
					View bottomBar = getWrapWindowPlayer().getChildAt(1);
					getWrapWindowPlayer().removeAllViews();
					getWrapWindowPlayer().addView(actionBar);
					getWrapWindowPlayer().addView(getWrapPlayer());
					getWrapWindowPlayer().addView(bottomBar);
					mWindowManager.addView(trashView, trashParams);
					mWindowManager.addView(windowPlayer, globalParams);
					mPlayer.play();
					FullScreenPlayerActivity.fullScreenAct.finish();
					minimizeWindow();
					isFullScreen = false;
					if(mHardwareReceiver == null) {
						mHardwareReceiver = new HardwareReceiver(appContext);
						mHardwareReceiver.setHomeActionListener(PlayBackService.this);
						mHardwareReceiver.startListen();
					}
				} else {
					minimizeWindow();
					Intent openApp = new Intent(appContext, MainActivity.class);
					openApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(openApp);
				}
			}
		});
		playerControl.setPlayerOptionListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupMenu menu = new PopupMenu(appContext, v);
				menu.getMenuInflater().inflate(R.menu.player_menu, menu.getMenu());
				menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						switch (item.getItemId()) {
							case R.id.add_play_video_to_favorite:
								// A DataHelper is opened and closed for each favourite action.
								helper = new DataHelper(appContext, "db.sqlite");
								helper.addToFavorite(nowPlayVideo);
								helper.close();
								break;
							default:
						}
						return true;
					}
				});
				// PopupMenu.setGravity exists from API 23, so this branch runs only above
				// LOLLIPOP_MR1 (API 22).
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) menu.setGravity(Gravity.BOTTOM | Gravity.LEFT);
				menu.show();
			}
		});
		playerControl.setSkipPreviousListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wraps to the last entry when already at index 0. Example: with a queue of 5 at
				// position 0, the next position is 4. The queue is expected to be non-empty.
				if (nowPlayPositon > 0) {
					nowPlayVideo = (VideoBean) playQueue.getAt(--nowPlayPositon);
					Developer.debugMsg("Play", "Default" + playListId);
					playVideo(nowPlayPositon, nowPlayVideo.getVideoId(), 0);
				} else {
					nowPlayPositon = playQueue.size() - 1;
					nowPlayVideo = (VideoBean) playQueue.getAt(nowPlayPositon);
					playVideo(nowPlayPositon, nowPlayVideo.getVideoId(), 0);
				}
				updateNotification();
			}
		});
		playerControl.setSkipNextListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wraps to index 0 after the last entry. Example: with a queue of 5 at position 4,
				// the next position is 0.
				if (nowPlayPositon < playQueue.size() - 1) {
					nowPlayVideo = (VideoBean) playQueue.getAt(++nowPlayPositon);
					playVideo(nowPlayPositon, nowPlayVideo.getVideoId(), 0);
				} else {
					nowPlayPositon = 0;
					nowPlayVideo = (VideoBean) playQueue.getAt(nowPlayPositon);
					playVideo(nowPlayPositon, nowPlayVideo.getVideoId(), 0);
				}
				updateNotification();
			}
		});
		playerControl.setPlayQueueListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updatePlayerControl();
			}
		});
		playerControl.setPlayShuffListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips shuffType between 0 and SHUFF and recolours the button; close() saves the
				// value.
				if (shuffType == 0) {
					shuffType = SHUFF;
					playerControl.changeShuffMod(R.color.colorPrimary);
				} else {
					playerControl.changeShuffMod(R.color.c_antique_white);
					shuffType = 0;
				}
			}
		});
		playerControl.setSaveEnergyListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveEnergyWindow();
			}
		});
	}

	private void initContent() {
		// The queue adapter is refreshed with notifyDataSetChanged whenever playQueue changes, and
		// the suggestion adapter whenever suggestedList changes.
		playQueue = new PlayQueue<>();
		suggestedList = new ArrayList<>();
		adapter = new PlayQueueAdapter(appContext);
		suggestAdapter = new VideoAdapter(appContext);
		suggestAdapter.setType(VideoAdapter.TYPE_SUGGEST_LIST);
		adapter.setList(playQueue.toArrayList());
		adapter.enableAnim(false);
		suggestAdapter.setList(suggestedList);
		infoView.getListViewOne().setLayoutManager(new LinearLayoutManager(appContext, LinearLayoutManager.VERTICAL, false));
		infoView.getListViewOne().setAdapter(adapter);
		infoView.getListViewTwo().setLayoutManager(new LinearLayoutManager(appContext, LinearLayoutManager.VERTICAL, false));
		infoView.getListViewTwo().setAdapter(suggestAdapter);
		infoView.setOnPageChangedListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Page 1 is the suggestion list. It is reloaded only when the current video id
				// differs from the id last loaded, so going back and forth between pages for the
				// same video makes no new request.
				if (position == 1) {
					if (preVideo != null) {
						if (!preVideo.getVideoId().equals(nowPlayVideo.getVideoId())) {
							loadData(nowPlayVideo.getVideoId());
							preVideo = nowPlayVideo;
						}
					} else {
						loadData(nowPlayVideo.getVideoId());
						preVideo = nowPlayVideo;
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		adapter.setOnClickItemListener(new PlayQueueAdapter.OnClickItemListener() {
			@Override
			public void onClick(ArrayList<Object> list, int postion) {
				nowPlayVideo = (VideoBean) list.get(postion);
				nowPlayPositon = postion;
				playVideo(nowPlayPositon, nowPlayVideo.getVideoId(), 0);
				updateNotification();
			}
		});
		adapter.setShareListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The window is collapsed first by sending ACTION_COLLAPSE to this service. The
				// chooser is started with FLAG_ACTIVITY_NEW_TASK because it is launched from a
				// service context.
				if (nowPlayVideo.getVideoTitle() != null) {
					Intent shareIntent = new Intent(appContext, PlayBackService.class);
					shareIntent.setAction(ACTION_COLLAPSE);
					startService(shareIntent);
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, nowPlayVideo.getVideoTitle() + " - Stream Tube App");
					sharingIntent.putExtra(Intent.EXTRA_TEXT, nowPlayVideo.getVideoDescript() + "\n Youtube link: http://youtu.be/" + nowPlayVideo.getVideoId() + "\nLink this app: " + Uri.parse("https://play.google.com/store/apps/details?id=" + appContext.getPackageName()));
					startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_app_suggest)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			}
		});
		suggestAdapter.setOnClickItemListener(new VideoAdapter.OnClickItemListener() {
			@Override
			public void onClick(ArrayList<Object> list, int postion) {
				// The notification is updated before the queue changes. A suggestion is appended
				// only if the queue does not contain it yet, and its index is then looked up so
				// that position and highlight match.
				nowPlayVideo = (VideoBean) list.get(postion);
				updateNotification();
				if (!playQueue.contains(nowPlayVideo)) {
					playQueue.add(nowPlayVideo);
					adapter.notifyDataSetChanged();
				}
				nowPlayPositon = playQueue.getIndexOf(nowPlayVideo);
				playVideo(nowPlayPositon, nowPlayVideo.getVideoId(), 0);
			}
		});
		// Sets the repeat button for the restored queueType. The initial values stand for any
		// value outside the three modes.
		int id = R.drawable.ic_repeat_white_24dp;
		int colorCode = R.color.c_floral_white;
		switch (queueType) {
			case NON_QUEUE:
				id = R.drawable.ic_repeat_white_24dp;
				colorCode = R.color.c_floral_white;
				break;
			case QUEUE_ONE:
				id = R.drawable.ic_repeat_one_white_24dp;
				colorCode = R.color.colorPrimary;
				break;
			case QUEUE_ALL:
				id = R.drawable.ic_repeat_white_24dp;
				colorCode = R.color.colorPrimary;
				break;
		}
		playerControl.changeQueueIcon(id);
		playerControl.changeQueueMod(colorCode);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// A null intent, or one without an action, is ignored and the service only returns
		// START_NOT_STICKY.
		if (intent != null) {
			String action = intent.getAction();
			if (action != null && action.length() > 0) {
				if (intent.getAction().equals(ACTION_PLAY)) {
					nowPlayPositon = intent.getIntExtra("VIDEO_POS", 0);
					String tmp = intent.getExtras().getString("VIDEO_PLAYLIST");
					ArrayList<VideoBean> temp = intent.getParcelableArrayListExtra("VIDEO_LIST");

					// A playlist id marks a full list. The queue is replaced when the id differs
					// from the current one. When the id and size both match, the queue is kept,
					// and for "chart_list" only the video id at the requested position is
					// refreshed from the incoming list.
					if (tmp != null) {
						if (playListId != null && temp.size() == playQueue.size()) {
							if (!playListId.equals(tmp) || temp.size() != playQueue.size()) {
								playListId = tmp;
								playQueue.clear();
								playQueue.addAll(temp);
								adapter.notifyDataSetChanged();
							} else {
								if (playListId.equals("chart_list")) {
									((VideoBean) playQueue.getAt(nowPlayPositon)).setVideoId(temp.get(nowPlayPositon).getVideoId());
								}
							}
						} else {
							// Reached when no playlist was set yet or the incoming list has a
							// different size; the queue is replaced with the incoming list.
							playListId = tmp;
							playQueue.clear();
							playQueue.addAll(temp);
							adapter.notifyDataSetChanged();
						}
						// The position is looked up again after the video is resolved, so
						// nowPlayPositon matches the video's index in the queue.
						nowPlayVideo = (VideoBean) playQueue.getAt(nowPlayPositon);
						if (!playQueue.contains(nowPlayVideo)) playQueue.add(nowPlayVideo);
						nowPlayPositon = playQueue.getIndexOf(nowPlayVideo);
					} else {
						// Without a playlist id only the first element of VIDEO_LIST is used. It
						// is appended if it is new, and played from the index where it ends up.
						if (!isFirstYoutube) {
							playQueue.clear();
							isFirstYoutube = true;
							Developer.debugMsg(TAG, "Clear Data");
						}
						if (playQueue != null && playQueue.size() >= 0 && !playQueue.contains(temp.get(0)))
							playQueue.add(temp.get(0));
						nowPlayPositon = playQueue.getIndexOf(temp.get(0));
						nowPlayVideo = (VideoBean) playQueue.getAt(nowPlayPositon);
					}
					updateNotification();
					// When isShowMenu() is false, the control is first initialized with a
					// listener, and that listener's onReady starts the video. Otherwise the video
					// loads directly into the player.
					if(!playerControl.isShowMenu()) {
						playerControl.initialize(new YouTubeListener() {
							@Override
							public void onReady() {
								playVideo(nowPlayPositon, nowPlayVideo.getVideoId(), 0);
							}

							@Override
							public void onStateChange(int status) {
								// 0: the video has ended
								if (status == 0) {
									// NON_QUEUE advances and pauses after the last entry,
									// QUEUE_ONE replays, and QUEUE_ALL wraps. Example: with
									// QUEUE_ALL, a queue of 3 at position 2 goes to position 0.
									switch (queueType) {
										case NON_QUEUE:
											if (nowPlayPositon < playQueue.size() - 1) {
												nowPlayVideo = (VideoBean) playQueue.getAt(++nowPlayPositon);
												playVideo(nowPlayPositon, nowPlayVideo.getVideoId(), 0);
												updateNotification();
											} else {
												playerControl.pauseVideo();
											}
											break;
										case QUEUE_ONE:
											playerControl.playVideo();
											// Replay method
											break;
										case QUEUE_ALL:
											if (nowPlayPositon < playQueue.size() - 1) {
												nowPlayVideo = (VideoBean) playQueue.getAt(++nowPlayPositon);
												playVideo(nowPlayPositon, nowPlayVideo.getVideoId(), 0);
											} else {
												nowPlayPositon = 0;
												nowPlayVideo = (VideoBean) playQueue.getAt(nowPlayPositon);
												playVideo(nowPlayPositon, nowPlayVideo.getVideoId(), 0);
											}
											updateNotification();
											break;
										default:
											playerControl.pauseVideo();
											break;
									}
								}
							}

							@Override
							public void onVideoTitle(String videoTitle) {
								// Fills the queue adapter's header with the reported title and the
								// current video's date and description.
								try {
									adapter.setVideoTitle(videoTitle);
									adapter.setVideoDetail(nowPlayVideo.getPublishedAt());
									adapter.setVideoDescript(nowPlayVideo.getVideoDescript());
								}catch (Exception e) {
								}
							}
						}, true);
					} else {
						mPlayer.loadVideo(nowPlayVideo.getVideoId(), 0);
					}
					adapter.notifyDataSetChanged();
				} else if (intent.getAction().equals(ACTION_CLOSE)) {
					close();
				} else if (intent.getAction().equals(ACTION_ZOOM)) {
					// Maximizes only from the minimized state, so a repeated zoom tap does
					// nothing.
					if (isMinimzed) {
						maximunWindow();
						isMinimzed = false;
					}
				} else if (intent.getAction().equals(ADDQUEUE)) {
					VideoBean getData = (VideoBean) intent.getParcelableExtra("VIDEO_DATA");
					// Duplicates, as judged by playQueue.contains, are not added; a toast is shown
					// instead.
					if (!playQueue.contains(getData)) playQueue.add(getData);
					else {
						Toast.makeText(appContext, getText(R.string.had_been_added_play_queue), Toast.LENGTH_LONG).show();
					}
					adapter.notifyDataSetChanged();
				} else if (intent.getAction().equals(ACTION_COLLAPSE)) {
					// While save-energy is on, this toggles it off. Otherwise it shrinks a
					// maximized window.
					if (isSaveEnergy) {
						saveEnergyWindow();
					} else {
						if (!isMinimzed) {
							minimizeWindow();
							isMinimzed = true;
						}
					}
				} else if (intent.getAction().equals(ACTION_CHANGE)) {
					if (isMinimzed) {
						minimizeWindow();
					}
				}else if(intent.getAction().equals(FULL_SCREENON)) {
					// Shows the terms dialog as a system-level window over the lock screen, unless
					// the user picked the option that stores SETTING_SHOW_NOTI as false.
					if(mHardwareReceiver == null) {
						mHardwareReceiver = new HardwareReceiver(appContext);
						mHardwareReceiver.setHomeActionListener(this);
						mHardwareReceiver.startListen();
					}
					if (appSetting.getBoolean("SETTING_SHOW_NOTI", true)) {
						AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(appContext, R.style.AppTheme));
						builder.setTitle(getString(R.string.youtube_error));
						builder.setMessage(getString(R.string.youtube_terms));
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});
						builder.setNegativeButton("DON'T SHOW AGAIN", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								appSetting.edit().putBoolean("SETTING_SHOW_NOTI", false).apply();
							}
						});
						AlertDialog alert = builder.create();
						// A service has no activity window token, so the dialog needs a system
						// window type to be shown.
						alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
						alert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
						alert.show();
					}
				}else if(intent.getAction().equals(FULL_SCREENOFF)) {
					if(mHardwareReceiver == null) {
						mHardwareReceiver = new HardwareReceiver(appContext);
						mHardwareReceiver.setHomeActionListener(this);
						mHardwareReceiver.startListen();
					}
					// Pauses playback and shows the terms text in the notification title;
					// FULL_SCREENUNLOCK puts the video title back.
					playerControl.pauseVideo();
					updateNotificationTitle(getString(R.string.youtube_terms));
				}else if(intent.getAction().equals(FULL_SCREENUNLOCK)) {
					if(mHardwareReceiver == null) {
						mHardwareReceiver = new HardwareReceiver(appContext);
						mHardwareReceiver.setHomeActionListener(this);
						mHardwareReceiver.startListen();
					}
					updateNotificationTitle(nowPlayVideo.getVideoTitle());
					playerControl.playVideo();
				}else if(intent.getAction().equals(FULL_SCREENHOMEPRESS)) {
					if(mHardwareReceiver == null) {
						mHardwareReceiver = new HardwareReceiver(appContext);
						mHardwareReceiver.setHomeActionListener(this);
						mHardwareReceiver.startListen();
					}
					// Both windows are re-added and the player shrunk only when the window was not
					// minimized.
					if(!isMinimzed) {
						isFullScreen = false;
						mWindowManager.addView(trashView, trashParams);
						mWindowManager.addView(windowPlayer, globalParams);
						mPlayer.play();
						if (!isMinimzed) {
							minimizeWindow();
							isMinimzed = true;
						}
					}
				}else if(intent.getAction().equals(FULL_SCREENRECENTPRESS)) {
					if(mHardwareReceiver == null) {
						mHardwareReceiver = new HardwareReceiver(appContext);
						mHardwareReceiver.setHomeActionListener(this);
						mHardwareReceiver.startListen();
					}
					if(!isMinimzed) {
						isFullScreen = false;
						mWindowManager.addView(trashView, trashParams);
						mWindowManager.addView(windowPlayer, globalParams);
						mPlayer.play();
						if (!isMinimzed) {
							minimizeWindow();
							isMinimzed = true;
						}
					}
				}else if(intent.getAction().equals(FULL_BACKPRESS)) {
					if(mHardwareReceiver == null) {
						mHardwareReceiver = new HardwareReceiver(appContext);
						mHardwareReceiver.setHomeActionListener(this);
						mHardwareReceiver.startListen();
					}
					// Unlike the home and recent handlers, this re-adds both windows without
					// checking the window state, after restoring the 16:9 player height and the
					// shadow.
					isFullScreen = false;
					ViewGroup.LayoutParams params = wrapPlayer.getLayoutParams();
					params.height = (int) Developer.px2dp(baseContext, Developer.sixteenToNine(screenWidth));
					wrapPlayer.setLayoutParams(params);
					shadowBackground.setVisibility(View.VISIBLE);
					mWindowManager.addView(trashView, trashParams);
					mWindowManager.addView(windowPlayer, globalParams);
					mPlayer.play();
				}else if(intent.getAction().equals(ACTION_HIDE_TOOLBAR)) {
					if(actionBar.getVisibility() == View.VISIBLE)
						actionBar.setVisibility(View.GONE);
					else actionBar.setVisibility(View.VISIBLE);
				}else if(intent.getAction().equals(ACTION_SAVE_ENERGY)) {
				}
			}
		}
		// After the process is killed the system does not restart the service.
		return START_NOT_STICKY;
	}

	/**
	 * A system alert overlay that neither takes focus nor holds touches, so touches outside it
	 * reach the apps behind. It starts at (10, 100) from the top-left.
	 */
	private WindowManager.LayoutParams getOverlayParams() {
		WindowManager.LayoutParams res = new WindowManager.LayoutParams();
		res.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		res.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		res.x = 10;
		res.y = 100;
		res.format = PixelFormat.TRANSLUCENT;
		res.gravity = Gravity.LEFT | Gravity.TOP;
		return res;
	}

	/**
	 * Clears and then sets FLAG_NOT_FOCUSABLE, so the flag ends up set, and removes the dim. Only
	 * w and h are applied; the position stays as it is.
	 */
	private WindowManager.LayoutParams minimizeParams(int x, int y, final int w, final int h) {
		globalParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		globalParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		globalParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		globalParams.width = w;
		globalParams.height = h;
		isMinimzed = true;
		return globalParams;
	}

	/**
	 * Clearing FLAG_NOT_FOCUSABLE lets the maximized window take focus, and FLAG_DIM_BEHIND
	 * darkens what lies behind it.
	 */
	private WindowManager.LayoutParams maximizeParams(int x, int y, final int w, final int h) {
		globalParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		globalParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		globalParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		globalParams.width = w;
		globalParams.height = h;
		isMinimzed = false;
		return globalParams;
	}

	/**
	 * Resizes the window, forces portrait, restores the 16:9 player height and moves the window to
	 * the top-left corner.
	 */
	private WindowManager.LayoutParams exitFullScreenParams(int w, int h) {
		globalParams.width = w;
		globalParams.height = h;
		globalParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		ViewGroup.LayoutParams params = wrapPlayer.getLayoutParams();
		params.height = (int) Developer.px2dp(baseContext, Developer.sixteenToNine(screenWidth));
		wrapPlayer.setLayoutParams(params);
		shadowBackground.setVisibility(View.VISIBLE);
		globalParams.x = 0;
		globalParams.y = 0;
		return globalParams;
	}

	private View.OnTouchListener getTouchListener() {
		View.OnTouchListener res = new View.OnTouchListener() {
			private long startClickTime;
			// A press shorter than this many milliseconds counts as a tap rather than a drag.
			private static final int MAX_CLICK_DURATION = 200;
			private Boolean check = false;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// The trash target is shown for the length of each gesture and hidden on
						// release.
						initX = globalParams.x;
						initY = globalParams.y;
						initTouchX = event.getRawX();
						initTouchY = event.getRawY();
						startClickTime = Calendar.getInstance().getTimeInMillis();
						trashView.setVisibility(View.VISIBLE);
						return true;
					case MotionEvent.ACTION_UP:
						trashView.setVisibility(View.GONE);
						long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
						// A tap shrinks a maximized window. On a minimized one it maximizes only
						// once the player reports isShowMenu(); before that it shows a wait toast.
						if (clickDuration - startClickTime < MAX_CLICK_DURATION && clickDuration < MAX_CLICK_DURATION) {
							if (!isMinimzed) {
								minimizeWindow();
								isMinimzed = true;
							} else {
								if (playerControl.isShowMenu()) {
									isMinimzed = false;
									if (isFullScreen)
										mWindowManager.updateViewLayout(windowPlayer, maximumOnFullScreen((screenHeight + statusBarHeight + navigationbarHeight), (screenWidth - navigationbarHeight - statusBarHeight)));
									else maximunWindow();
								} else {
									Toast.makeText(appContext, appContext.getString(R.string.please_wait_player), Toast.LENGTH_LONG).show();
								}
							}
						}
						// Released over the trash area
						if ((globalParams.y + appSetting.getInt("SETTING_POUP_HEIGHT", screenWidth * 9 / 32) + pluginActionBarHeight) >= screenHeight - resources.getDimensionPixelSize(R.dimen.view_trash_can_height) - statusBarHeight) {
							close();
						}
						return true;
					case MotionEvent.ACTION_MOVE:
						// The new position is the starting position plus the finger's movement.
						// Example: a press at rawY 500 with y at 100, moved to rawY 650, gives y =
						// 250.
						globalParams.x = initX + (int) (event.getRawX() - initTouchX);
						globalParams.y = initY + (int) (event.getRawY() - initTouchY);
						// The highlight threshold subtracts only a third of the trash height. The
						// trash lights up later than the release test in the ACTION_UP branch
						// would close the window.
						if ((globalParams.y + appSetting.getInt("SETTING_POUP_HEIGHT", screenWidth * 9 / 32) + pluginActionBarHeight) >= screenHeight - resources.getDimensionPixelSize(R.dimen.view_trash_can_height) / 3) {
							trashView.setBackground(resources.getDrawable(R.drawable.view_trash_background_activated));
						} else {
							trashView.setBackground(resources.getDrawable(R.drawable.view_trash_background));
						}
						mWindowManager.updateViewLayout(windowPlayer, globalParams);
						return true;
				}
				return false;
			}
		};
		return res;
	}

	private void minimizeWindow() {
		isMinimzed = true;
		if(appSetting.getBoolean("setting_player_show_toolbar", true))
			actionBar.setVisibility(View.VISIBLE);
		coverPlayerView.setVisibility(View.VISIBLE);
		// Leaving a landscape full-screen layout switches the orientation back to portrait and
		// clears isFullScreen.
		if (isFullScreen && globalParams.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			globalParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			isFullScreen = false;
		}
		ViewGroup.MarginLayoutParams llParams = (ViewGroup.MarginLayoutParams) wrapWindowPlayer.getLayoutParams();
		llParams.setMargins(contentMargin, contentMargin, contentMargin, contentMargin);
		wrapWindowPlayer.setLayoutParams(llParams);
		ViewGroup.LayoutParams params = wrapPlayer.getLayoutParams();
		// In the small box the player fills its wrapper, and the cover view stays on top to catch
		// drag touches.
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		playerControl.setVisibility(View.GONE);
		shadowBackground.setVisibility(View.VISIBLE);
		wrapPlayer.setLayoutParams(params);
		mWindowManager.updateViewLayout(windowPlayer, minimizeParams(10, 100,
				appSetting.getInt("SETTING_POUP_WIDTH", screenWidth / 2),
				appSetting.getInt("SETTING_POUP_HEIGHT", (screenWidth / 2) * 9 / 16) + pluginActionBarHeight + contentMargin - 2));
	}

	private void maximunWindow() {
		coverPlayerView.setVisibility(View.GONE);
		actionBar.setVisibility(View.GONE);
		shadowBackground.setVisibility(View.GONE);
		ViewGroup.LayoutParams params = wrapPlayer.getLayoutParams();
		// The player height comes from the 16:9 height of the screen width, converted with px2dp.
		// The window is sized to the whole screen, again converted with px2dp.
		params.height = (int) Developer.px2dp(appContext, Developer.sixteenToNine(screenWidth));
		wrapPlayer.setLayoutParams(params);
		ViewGroup.MarginLayoutParams llParams = (ViewGroup.MarginLayoutParams) wrapWindowPlayer.getLayoutParams();
		llParams.setMargins(0, 0, 0, 0);
		wrapWindowPlayer.setLayoutParams(llParams);
		mWindowManager.updateViewLayout(windowPlayer, maximizeParams(0, 0, (int) Developer.px2dp(baseContext, screenWidth), (int) Developer.px2dp(baseContext, screenHeight)));
		playerControl.setVisibility(View.VISIBLE);
		playerControl.toggleControlsVisibility();
	}

	private void saveEnergyWindow() {
		// Hides or shows the info panel. While it is hidden, the player is centred in
		// wrapWindowPlayer.
		if (isSaveEnergy) {
			isSaveEnergy = false;
			infoView.setVisibility(View.VISIBLE);
			wrapWindowPlayer.setGravity(Gravity.NO_GRAVITY);
		} else {
			isSaveEnergy = true;
			infoView.setVisibility(View.GONE);
			wrapWindowPlayer.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Fills the window with the player, removes margins, toolbar and cover, moves to the top-left
	 * corner and sets both isMinimzed and isFullScreen.
	 */
	private WindowManager.LayoutParams maximumOnFullScreen(int w, int h) {
		coverPlayerView.setVisibility(View.GONE);
		actionBar.setVisibility(View.GONE);
		shadowBackground.setVisibility(View.GONE);
		globalParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		globalParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		ViewGroup.MarginLayoutParams llParams = (ViewGroup.MarginLayoutParams) wrapWindowPlayer.getLayoutParams();
		llParams.setMargins(0, 0, 0, 0);
		wrapWindowPlayer.setLayoutParams(llParams);
		globalParams.width = w;
		globalParams.height = h;
		ViewGroup.LayoutParams params = wrapPlayer.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		wrapPlayer.setLayoutParams(params);
		globalParams.x = 0;
		globalParams.y = 0;
		isMinimzed = false;
		isFullScreen = true;
		playerControl.setVisibility(View.VISIBLE);
		playerControl.toggleControlsVisibility();
		return globalParams;
	}

	/**
	 * Full width, content height, anchored to the bottom-left.
	 */
	public WindowManager.LayoutParams getTrashParams() {
		trashParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		trashParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		trashParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		trashParams.x = 0;
		trashParams.y = 0;
		return trashParams;
	}

	private View.OnClickListener getStopServiceListener() {
		if (stopServiceListener == null) return null;
		else return stopServiceListener;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver may already be null after full-screen entry.
		if (mHardwareReceiver != null) mHardwareReceiver.stopListen();
		playerControl.release();
		// Views are removed only when still attached; full-screen may have taken them out of the
		// window manager already.
		if (windowPlayer != null && windowPlayer.getParent() != null) mWindowManager.removeViewImmediate(windowPlayer);
		if (trashView != null && trashView.getParent() != null) mWindowManager.removeViewImmediate(trashView);
		if (mPlayer != null) {
			try {
				mPlayer.pause();
				mPlayer.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Static fields are cleared so that the next onCreate builds new views, params and
		// contexts.
		mHardwareReceiver = null;
		mWindowManager = null;
		globalParams = null;
		trashParams = null;
		appContext = null;
		baseContext = null;
		windowPlayer = null;
		trashView = null;
		shadowBackground = null;
		wrapWindowPlayer = null;
		wrapPlayer = null;
		mPlayer = null;
		playerControl = null;
		infoView = null;
		coverPlayerView = null;
		closeWindow = null;
		actionBar = null;
		inflater = null;
		mNotificationManager = null;
		mNotification = null;
		appSetting = null;
		resources = null;
		adapter = null;
		playListId = null;
		builder = null;
		playQueue = null;
		stopServiceListener = null;
		stopForeground(true);
		stopSelf();
	}

	private void close() {
		// The repeat and shuffle modes are saved before stopping, and initSystem reads them back.
		// stopSelf leads to onDestroy, which removes the windows.
		appSetting.edit().putInt("SETTING_PLAYER_QUEUE", queueType).apply();
		appSetting.edit().putInt("SETTING_PLAYER_SHUFF", shuffType).apply();
		stopSelf();
		stopForeground(true);
	}

	/* Create Notifications */

	private Notification createNotification(PendingIntent intent) {
		// The notification uses the custom RemoteViews as its content, and tapping it sends
		// zoomPlayIntent.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setWhen(System.currentTimeMillis());
		builder.setSmallIcon(R.drawable.ic_music_video_white_24dp);
		builder.setContent(mRemoteView);
		builder.setContentIntent(intent);
		return builder.build();
	}

	private void updateNotification() {
		// Each callback writes the cover bitmap and re-posts the notification under id 101,
		// replacing the existing one. onPrepareLoad shows the placeholder first.
		mThumb = new Target() {
			@Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
				try {
					mRemoteView.setImageViewBitmap(R.id.player_notification_cover, bitmap);
					mNotificationManager.notify(101, mNotification);
				}catch (Exception e) {
				}
			}

			@Override public void onBitmapFailed(Drawable errorDrawable) {
				try {
					mRemoteView.setImageViewBitmap(R.id.player_notification_cover, ((BitmapDrawable) errorDrawable).getBitmap());
					mNotificationManager.notify(101, mNotification);
				} catch (Exception ignored){}
			}

			@Override public void onPrepareLoad(Drawable placeHolderDrawable) {
				mRemoteView.setImageViewBitmap(R.id.player_notification_cover, ((BitmapDrawable) placeHolderDrawable).getBitmap());
				mNotificationManager.notify(101, mNotification);
			}
		};
		// The cover is requested only for a non-empty thumbnail URL; otherwise the previous cover
		// stays.
		if ((nowPlayVideo.getVideoThumb() != null)
				&& (!nowPlayVideo.getVideoThumb().isEmpty()))
			Picasso.with(appContext)
					.load(nowPlayVideo.getVideoThumb())
					.placeholder(R.drawable.error)
					.error(R.drawable.error)
					.into(mThumb);

		// The notification is rebuilt with the new title. A thumbnail arriving later re-posts this
		// newly built object.
		mRemoteView.setTextViewText(R.id.player_notification_title, nowPlayVideo.getVideoTitle());
		mNotification = createNotification(zoomPlayIntent);
		mNotificationManager.notify(101, mNotification);
	}

	private void updateNotificationTitle(String title) {
		// Changes the title on the shared RemoteViews and re-posts the existing notification
		// object without rebuilding it.
		mRemoteView.setTextViewText(R.id.player_notification_title, title);
		mNotificationManager.notify(101, mNotification);
	}

	private void showNotification() {
		// Toggle Viewpop Up window manager
		Intent zoomIntent = new Intent(this, PlayBackService.class);
		Intent closeNotifiIntent = new Intent(this, PlayBackService.class);
		zoomIntent.setAction(ACTION_ZOOM);
		closeNotifiIntent.setAction(ACTION_CLOSE);
		// Both pending intents use request code 0, but their actions differ, so the system keeps
		// them as separate intents.
		zoomPlayIntent = PendingIntent.getService(this, 0, zoomIntent, 0);
		mRemoteView.setOnClickPendingIntent(R.id.player_notification_title, zoomPlayIntent);
		mRemoteView.setOnClickPendingIntent(R.id.player_notification_cover, zoomPlayIntent);
		closeIntent = PendingIntent.getService(this, 0, closeNotifiIntent, 0);
		mRemoteView.setOnClickPendingIntent(R.id.player_notification_close, closeIntent);
		mNotification = createNotification(zoomPlayIntent);
		// The foreground notification and every later update share id 101.
		startForeground(101, mNotification);
	}

	/* Hardware Action method*/

	@Override
	public void onHomePressed() {
		// Acts only on a maximized window outside full-screen. It shrinks the window and switches
		// save-energy on.
		if (!isMinimzed) {
			if(!isFullScreen) {
				minimizeWindow();
				if (!isSaveEnergy) saveEnergyWindow();
				isMinimzed = true;
			}
		}
	}

	@Override
	public void onHomeLongPressed() {
		if (!isMinimzed) {
			if(!isFullScreen) {
				minimizeWindow();
				if (!isSaveEnergy) saveEnergyWindow();
				isMinimzed = true;
			}
		}
	}

	@Override
	public void onScreenOff() {
		// In full-screen the activity handles screen events instead, through the FULL_SCREEN
		// actions.
		if(!isFullScreen) {
			playerControl.pauseVideo();
			updateNotificationTitle(getString(R.string.youtube_terms));
		}
	}

	@Override
	public void onScreenOn() {
		// Shows the same terms dialog as FULL_SCREENON, skipped in full-screen or after the user
		// chose not to see it again.
		if (appSetting.getBoolean("SETTING_SHOW_NOTI", true)) {
			if(!isFullScreen) {
				AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(appContext, R.style.AppTheme));
				builder.setTitle(getString(R.string.youtube_error));
				builder.setMessage(getString(R.string.youtube_terms));
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});
				builder.setNegativeButton("DON'T SHOW AGAIN", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						appSetting.edit().putBoolean("SETTING_SHOW_NOTI", false).apply();
					}
				});
				AlertDialog alert = builder.create();
				alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
				alert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
				alert.show();
			}
		}
	}

	@Override
	public void onUnlockScreen() {
		if(!isFullScreen) {
			updateNotificationTitle(nowPlayVideo.getVideoTitle());
			playerControl.playVideo();
		}
	}

	/* Music Model methods*/

	private void loadData(String id) {
		// The parsed response replaces the whole suggestion list rather than adding to it.
		OkHttpUtils.get().url(Developer.getSuggestVideos(id, "VN", 20)).build()
				.execute(new LoadJson<SearchVideo>(builder.create(), SearchVideo.class) {
					@Override
					public void onResponse(SearchVideo response, int id) {
						ArrayList<VideoBean> listVideo = VideoBean.getListFromResource(response);
						suggestedList.clear();
						suggestedList.addAll(listVideo);
						suggestAdapter.notifyDataSetChanged();
					}
				});
	}

	private void updatePlayerControl() {
		int id = R.drawable.ic_repeat_white_24dp;
		int colorCode = R.color.c_floral_white;
		// Cycles NON_QUEUE to QUEUE_ONE, QUEUE_ONE to QUEUE_ALL, and QUEUE_ALL back to NON_QUEUE.
		// Any other value resets to NON_QUEUE with the default icon and colour.
		switch (queueType) {
			case NON_QUEUE: {
				queueType = QUEUE_ONE;
				id = R.drawable.ic_repeat_one_white_24dp;
				colorCode = R.color.colorPrimary;
				break;
			}
			case QUEUE_ONE: {
				queueType = QUEUE_ALL;
				id = R.drawable.ic_repeat_white_24dp;
				colorCode = R.color.colorPrimary;
				break;
			}
			case QUEUE_ALL: {
				queueType = NON_QUEUE;
				id = R.drawable.ic_repeat_white_24dp;
				colorCode = R.color.c_floral_white;
				break;
			}
			default:
				queueType = NON_QUEUE;
		}
		playerControl.changeQueueIcon(id);
		playerControl.changeQueueMod(colorCode);
	}

	/* Public Access methods*/

	public static PlayerView getPlayer() {
		return mPlayer;
	}

	public static LinearLayout getWrapWindowPlayer() {
		return wrapWindowPlayer;
	}

	public static RelativeLayout getWrapPlayer() {
		return wrapPlayer;
	}

	/**
	 * Sends ACTION_PLAY with the position, playlist id and list. A null playlist id makes
	 * onStartCommand play only the first element of the list.
	 */
	public static void playVideoFromPlayList(Context context, String playlis, ArrayList<VideoBean> lists, int postion) {
		if (instance == null) instance = new Intent(context, PlayBackService.class);
		instance.putExtra("VIDEO_POS", postion);
		instance.putExtra("VIDEO_PLAYLIST", playlis);
		instance.putParcelableArrayListExtra("VIDEO_LIST", lists);
		instance.setAction(ACTION_PLAY);
		context.startService(instance);
	}

	public static void hideToolBar(Context context) {
		// Reuses the cached intent; only its action changes, so extras from earlier calls stay on
		// it.
		if(instance == null) instance = new Intent(context, PlayBackService.class);
		instance.setAction(PlayBackService.ACTION_HIDE_TOOLBAR);
		context.startService(instance);
	}

	public boolean isDefaultPlayList(String id) {
		// Returns true for a null id and for any id other than "chart_list".
		if (id == null || !id.equals("chart_list")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Loads the video through the control at currentTime, then highlights and scrolls to its row
	 * in the queue list, so position must be the video's index in playQueue.
	 */
	public void playVideo(int position, String videoId, long currentTime) {
		playerControl.loadVideo(videoId, currentTime);
		adapter.setSelectedPosition(position);
		infoView.getListViewOne().smoothScrollToPosition(position);
	}

}

/*
 * Builds and drives the player's slide-out option menus as a row of list columns inside one
 * RelativeLayout. There are two menus: a left-aligned live menu of categories, channels and
 * channel options, and a right-aligned settings menu of functions and their option values. Each
 * column is wrapped in its own RelativeLayout, anchored to the previous wrapper by view id, and
 * recorded in menuStack, whose last entry is the newest column. Once a third column opens, the
 * whole container shifts by scrollOffset so that only the newest two columns stay fully visible.
 * OptListListener callbacks from the columns refill child columns, move focus and send commands to
 * the controller.
 */
package com.jalronor.android.view.player;

import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.belnovio.android.util.Utility;
import com.jalronor.android.AppHelper;
import com.jalronor.android.R;
import com.jalronor.android.adapter.CategoryAdapter;
import com.jalronor.android.adapter.ClearableAdapter;
import com.jalronor.android.adapter.FavoriteAdapter;
import com.jalronor.android.adapter.FunctionListAdapter;
import com.jalronor.android.adapter.LiveChannelAdapter;
import com.jalronor.android.adapter.OptionListAdapter;
import com.jalronor.android.model.Category;
import com.jalronor.android.model.FunctionItemData;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.LiveChannelManager;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.model.WebVideoPlayItem;
import com.jalronor.android.view.ControlView;
import com.jalronor.android.view.OptListListener;
import com.jalronor.android.view.OptListType;
import com.jalronor.android.view.OptListView;

import java.util.ArrayList;

public final class OptMenuManager implements OptListListener {
	/**
	 * Supplies the current play item, playlists and function menus, and receives the commands the
	 * menus send.
	 */
	private PlayerController controller = null;
    /**
     * Holds the column wrappers; the container itself is moved horizontally to scroll older
     * columns off screen.
     */
    RelativeLayout container = null;
    /**
     * False for the live menu and true for the settings menu; it decides which side columns stack
     * toward, which arrow icon is shown and the sign of the container shift.
     */
    boolean alignRight = false;
    /**
     * Set as soon as a show method starts and cleared only by closeAll or by hideMenu on an empty
     * stack, so a second show call is ignored until the menu closes.
     */
    private boolean menuShowing = false;
    /**
     * Open columns in order: index 0 is the root column and the last entry is the newest, focused
     * column; pushView appends and popView removes.
     */
    ArrayList menuStack = new ArrayList();
    private SparseArray viewCache = new SparseArray();
    /**
     * -1 means not yet computed; initColumnWidth sets it once, to 0 when no fixed size applies,
     * and it is passed to each new view and used as the tablet wrapper height.
     */
    private int columnWidth = -1;
    /**
     * Pixels the container is currently shifted; kept positive and applied negated for the
     * left-aligned live menu.
     */
    int scrollOffset = 0;
    /**
     * Category value whose channels the channel column shows; it is copied onto the chosen
     * channel's cid before switching.
     */
    private int currentCategory;

	public OptMenuManager(PlayerController controller, RelativeLayout container) {
		this.controller = controller;
		this.container = container;
	}
	
	/**
	 * Returns a pixel width for a column. With text, the width fits that string at list text size
	 * plus column padding, capped at the maximum; e.g. text measuring 180 px with 24 px padding
	 * gives 204 px unless the cap is lower. Without text, a fixed size per list type is used, and
	 * 0 when there is no container.
	 */
	private int measureColumnWidth(OptListType type, int tag, String maxText) {
		if (container == null)
			return 0;
		int width = 0;
		if (!Utility.stringIsEmpty(maxText)) {
			Paint paint = new Paint();
			paint.setTextSize(container.getContext().getResources().getDimension(R.dimen.list_item_text_size));
			width = (int)paint.measureText(maxText) + container.getContext().getResources().getDimensionPixelSize(R.dimen.column_padding);
			width = Math.min(width, container.getContext().getResources().getDimensionPixelSize(R.dimen.options_list_max_width));
		}
		else {
			if (type == OptListType.LiveChannelCategory) {
				width = container.getContext().getResources().getDimensionPixelSize(R.dimen.category_list_width);
			}
			else if (type == OptListType.LiveChannel) {
				width = container.getContext().getResources().getDimensionPixelSize(R.dimen.live_list_width);
			}
			else if (type == OptListType.LiveChannelOpts) {
				width = container.getContext().getResources().getDimensionPixelSize(R.dimen.live_opt_list_width);
			}
			else if (type == OptListType.Settings) {
				width = container.getContext().getResources().getDimensionPixelSize(R.dimen.setting_list_width);
			}
			else if (type == OptListType.SettingOpts) {
				// Option columns for tags 1032 and 1012 use playing_space_width; all other option
				// columns use the default option width.
				if (tag == 1032)
					width = container.getContext().getResources().getDimensionPixelSize(R.dimen.playing_space_width);
				else if (tag == 1012)
					width = container.getContext().getResources().getDimensionPixelSize(R.dimen.playing_space_width);
				else
					width = container.getContext().getResources().getDimensionPixelSize(R.dimen.live_opt_list_width);
			}
			else
				width = container.getContext().getResources().getDimensionPixelSize(R.dimen.live_opt_list_width);
		}
		return width;
	}
	
	/**
	 * Maps a function tag to the menu data the controller builds for it; a tag not listed here, or
	 * a missing controller, gives null.
	 */
	private FunctionItemData getFunctionItem(int tag) {
		FunctionItemData data = null;
		if (controller != null) {
			switch(tag) {
			case 1009:
				data = controller.getFrameModeMenu();
				break;
			case 1012:
				data = controller.getEpisodeMenu();
				break;
			case 1015:
				data = controller.getDecodeTypeMenu();
				break;
			case 1016:
				data = controller.getSpeedMenu();
				break;
			case 1017:
				data = controller.getAudioTrackMenu();
				break;
			case 1018:
				data = controller.getAudioChannelMenu();
				break;
			case 1022:
				data = controller.getSubtitleMenu();
				break;
			case 1032:
				data = controller.getSourceMenu();
				break;
			case 1033:
				data = controller.getEncodingMenu();
				break;
			case 1034:
				data = controller.getFavoriteMenu();
				break;
			}
		}
		return data;
	}
	
	/**
	 * Looks up a view for this type by ordinal; when none is found, it inflates the tablet or
	 * phone layout, registers this manager as the listener, and attaches the adapter for that
	 * type. A type with no branch here gives null.
	 */
	private OptListView getOrCreateView(OptListType type) {
		if (container == null)
			return null;
		OptListView view = (OptListView)viewCache.get(type.ordinal());
		if (view == null) {
			if (type == OptListType.LiveChannelCategory) {
				view = (OptListView) LayoutInflater.from(container.getContext()).inflate(AppHelper.isTabletResolution() ? R.layout.options_list_2 : R.layout.options_list_1, null);
				view.setup(this, type, alignRight, columnWidth);				
				view.setAdapter(new CategoryAdapter());
			}
			else if (type == OptListType.LiveChannel) {
				view = (OptListView) LayoutInflater.from(container.getContext()).inflate(AppHelper.isTabletResolution() ? R.layout.options_list_2 : R.layout.options_list_1, null);
				view.setup(this, type, alignRight, columnWidth);				
				view.setAdapter(new LiveChannelAdapter());
			}
			else if (type == OptListType.LiveChannelOpts) {
				view = (OptListView) LayoutInflater.from(container.getContext()).inflate(AppHelper.isTabletResolution() ? R.layout.options_list_2 : R.layout.options_list_1, null);
				view.setup(this, type, alignRight, columnWidth);				
				view.setAdapter(new FavoriteAdapter());
			}
			else if (type == OptListType.Settings) {
				view = (OptListView) LayoutInflater.from(container.getContext()).inflate(AppHelper.isTabletResolution() ? R.layout.settings_list_2 : R.layout.settings_list_1, null);
				view.setup(this, type, alignRight, columnWidth);				
				view.setAdapter(new FunctionListAdapter());
			}
			else if (type == OptListType.SettingOpts) {
				view = (OptListView) LayoutInflater.from(container.getContext()).inflate(AppHelper.isTabletResolution() ? R.layout.settings_list_2 : R.layout.settings_list_1, null);
				view.setup(this, type, alignRight, columnWidth);				
				view.setAdapter(new OptionListAdapter());
			}
		}
		else {
			view.getAdapter().notifyDataSetChanged();
		}
		return view;
	}
	
	/**
	 * Appends a column: wraps the view in a new RelativeLayout, places that wrapper beside the
	 * previous one, recolors both, and shifts the container once the stack grows past two columns.
	 * Does nothing without a controller.
	 */
	private void pushView(OptListView view, int width, boolean animation) {
        if (controller == null)
            return;
		OptListView lastOpt = null;
		if (menuStack.size() > 0)
			lastOpt = (OptListView)menuStack.get(menuStack.size() - 1);
		RelativeLayout dialogContainer = new RelativeLayout(controller.getContext());
		// On tablets the wrapper is a vertically centred box whose height is columnWidth, or the
		// category item height when columnWidth is 0, plus padding; on phones it fills the full
		// height.
		if (AppHelper.isTabletResolution()) {
        	int allHeight = (columnWidth > 0 ? columnWidth : container.getContext().getResources().getDimensionPixelSize(R.dimen.category_list_item_height)) + container.getContext().getResources().getDimensionPixelSize(R.dimen.column_padding);
        	RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(width, allHeight);
        	dialogParams.addRule(RelativeLayout.CENTER_VERTICAL);
        	dialogContainer.addView(view, dialogParams);
		}
		else {
			dialogContainer.addView(view, new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT));
		}
		// Wrapper ids run 100, 101, 102 and so on up the stack, so each new wrapper can be
		// anchored LEFT_OF or RIGHT_OF the previous one by id.
		if (lastOpt == null)
			dialogContainer.setId(100);
		else
			dialogContainer.setId(((View)lastOpt.getParent()).getId() + 1);
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		containerParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The root wrapper sits against the parent's left or right edge; each later wrapper sits
		// beside its predecessor, on the side away from that edge.
		if (lastOpt != null) {
			containerParams.addRule(alignRight ? RelativeLayout.LEFT_OF : RelativeLayout.RIGHT_OF, ((View)lastOpt.getParent()).getId());
		}
		else {
			containerParams.addRule(alignRight ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
			if (AppHelper.isTabletResolution() && alignRight) {
				containerParams.rightMargin = -1;
			}
		}
        container.addView(dialogContainer, containerParams);
        menuStack.add(view);

        // Only the newest column gets the usable color; the column it sits beside turns to the
        // unusable color.
        if (lastOpt != null) {
        	((View)lastOpt.getParent()).setBackgroundColor(container.getContext().getResources().getColor(R.color.opt_menu_item_unusable));
        }
        ((View)view.getParent()).setBackgroundColor(container.getContext().getResources().getColor(R.color.opt_menu_item_usable));
        
        // Only columns two or more below the top move off screen. With three columns, column 0
        // shifts by its width minus its arrow margin, leaving only its arrow strip in view. With
        // four columns, column 1 does the same and column 0 adds its arrow margin, so column 0 is
        // fully hidden. popView undoes these steps.
        int newScrollOffset = scrollOffset;
        for (int i = menuStack.size() - 3; i >= 0; i--) {
        	if (i == menuStack.size() - 3) {
                int margin = ((OptListView)menuStack.get(i)).getLayoutWidth();
                margin -= ((OptListView)menuStack.get(i)).getArrowMargin();
                newScrollOffset += margin;
                if (((OptListView)menuStack.get(i)).getArrowImage() != null)
                	((OptListView)menuStack.get(i)).getArrowImage().setImageResource(alignRight ? R.drawable.ic_arrow_w : R.drawable.ic_arrow);
        	}
        	else if (i == menuStack.size() - 4) {
                newScrollOffset += (((OptListView)menuStack.get(i)).getArrowMargin());        		
        	}
        }
        if (newScrollOffset != scrollOffset) {
        	// API 14 and later move the container's x, animated over 100 ms when requested; older
        	// platforms use a TranslateAnimation that holds its end position through fillAfter.
        	if (Build.VERSION.SDK_INT >= 14) {
				if (animation) {
	        		ViewPropertyAnimator animator = container.animate();
	        		animator.setDuration(100);
	        		animator.x(alignRight ? newScrollOffset : -newScrollOffset);
	        		animator.start();
				}
				else {
					container.setX(alignRight ? newScrollOffset : -newScrollOffset);
				}
        	}
        	else {
        		container.clearAnimation();
        		TranslateAnimation animator = new TranslateAnimation(scrollOffset, alignRight ? newScrollOffset : -newScrollOffset, 0, 0);
        		animator.setFillAfter(true);
				animator.setDuration(animation ? 100: 0);
				container.startAnimation(animator);
        	}
        	scrollOffset = newScrollOffset;
        }
	}
	
	/**
	 * Opens a child column for the item selected in the newest column. The view argument only acts
	 * as a guard: nothing happens when it is already the newest column, when the stack is empty,
	 * or when the newest column has no items.
	 */
	private void openSubView(OptListView view, boolean animation) {
		if (container == null || controller == null || menuStack.size() <= 0)
			return;
		OptListView lastOpt = (OptListView)menuStack.get(menuStack.size() - 1);
		if (lastOpt == view || lastOpt.getAdapter().getCount() == 0)
			return;
		// Focus stays on the parent column, which is marked focused, while the child column is
		// filled.
		lastOpt.requestFocus();
		lastOpt.setFocusState(true);
		OptListView newOpt = null;
		OptListType newType = OptListType.None;
		int newTag = 0;
		// A category opens its channel list, a channel opens that channel's options, and a
		// function opens its option values; an option-value column is a leaf and opens nothing.
		if (lastOpt.getListType() == OptListType.LiveChannelCategory) {
			newType = OptListType.LiveChannel;
			newOpt = getOrCreateView(OptListType.LiveChannel);
			Category category = (Category)lastOpt.getSelectedItem();
            // Remembered so that onItemSelected can stamp this category onto the channel that gets
            // played.
            currentCategory = category.value;
			newOpt.setTitle(category.name);
            LiveChannelManager lcm = LiveChannelManager.getInstance();
            PlayList playList = lcm.getPlayList(category.value, (LiveChannel)controller.getPlayItem());
			newOpt.setData(playList);
			newOpt.setSelectedPosition(((LiveChannelAdapter)newOpt.getAdapter()).getSelectedPosition());
		}
		else if (lastOpt.getListType() == OptListType.LiveChannel) {
			newType = OptListType.LiveChannelOpts;
			LiveChannel channel = (LiveChannel)lastOpt.getSelectedItem();
			// With no channel selected, no column is pushed.
			if (channel != null) {
				newOpt = getOrCreateView(OptListType.LiveChannelOpts);
				newOpt.setData(channel);
				newOpt.setSelectedPosition(0);
			}
		}
		else if (lastOpt.getListType() == OptListType.Settings) {
			newType = OptListType.SettingOpts;
			FunctionItemData data = (FunctionItemData)lastOpt.getSelectedItem();
			newOpt = getOrCreateView(OptListType.SettingOpts);
			newOpt.setTitle(data.title);
			newOpt.setData(data);
			newOpt.setSelectedPosition(data.index);
			newTag = data.tag;
		}
		else if (lastOpt.getListType() == OptListType.SettingOpts) {
			
		}
		// Null text means child widths here come from the fixed per-type sizes, not from the
		// longest option name.
		int newWidth = measureColumnWidth(newType, newTag, null);
		if (newOpt != null) {
			pushView(newOpt, newWidth, animation);
            // The new column slides in toward its parent from one column width away, over 100 ms.
            if (animation) {
                TranslateAnimation listAnimation = new TranslateAnimation(alignRight ? newWidth : -newWidth, 0, 0, 0);
                listAnimation.setDuration(100);
                newOpt.startAnimation(listAnimation);
            }
		}
	}
	
	/**
	 * Removes every column, resets the scroll and showing state, then calls the callback's
	 * onAction when a callback is given. Each column is first taken out of its wrapper, so the
	 * view has no parent and can be added to a new wrapper later.
	 */
	void closeAll(ControlView callback) {
		for (Object view : menuStack) {
			if (((OptListView)view).getParent() != null) {
				ViewGroup parent = (ViewGroup)((OptListView)view).getParent();
				parent.removeAllViews();
			}
		}
        // The listener is cleared because container.animate() returns the same animator each time;
        // a MenuCloseListener left on it would call closeAll again when a later push or pop
        // animation ends. A NoSuchMethodError from platforms lacking these calls is ignored, like
        // any other exception here.
        try {
            container.animate().setListener(null);
            container.setX(0);
        }
        catch (NoSuchMethodError e) {

        }   
		catch (Exception e)
		{
			
		}
		container.removeAllViews();
		menuStack.clear();
		container.clearAnimation();
		scrollOffset = 0;
		menuShowing = false;
		if (callback != null)
			callback.onAction();
	}

	// Removes a column from the menu and scrolls the remaining columns back
	void popView(OptListView view) {
		if (container == null)
			return;
		view.clearAnimation();
		View wrapper = (View)view.getParent();
		((ViewGroup)wrapper).removeAllViews();
		container.removeView(wrapper);
		// The view must be in the stack and at least one column must remain, because the new top
		// is read right after the removal.
		menuStack.remove(view);
		((View)((OptListView)menuStack.get(menuStack.size() - 1)).getParent()).setBackgroundColor(container.getContext().getResources().getColor(R.color.opt_menu_item_usable));

		// Reverses pushView's shift for the new stack size. For example, popping from three
		// columns back to two subtracts column 0's width minus its arrow margin, which returns the
		// offset to where it was before the third column opened. The column now second from the
		// top gets the other arrow icon back.
		int newScrollOffset = scrollOffset;
		for (int i = menuStack.size() - 2; i >= 0; i--) {
			if (i == menuStack.size() - 2) {
				int margin = ((OptListView)menuStack.get(i)).getLayoutWidth();
				margin -= ((OptListView)menuStack.get(i)).getArrowMargin();
				newScrollOffset -= margin;
				if (((OptListView)menuStack.get(i)).getArrowImage() != null)
					((OptListView)menuStack.get(i)).getArrowImage().setImageResource(alignRight ? R.drawable.ic_arrow : R.drawable.ic_arrow_w);
			}
			else if (i == menuStack.size() - 3) {
				newScrollOffset -= ((OptListView)menuStack.get(i)).getArrowMargin();
			}
		}
		if (newScrollOffset != scrollOffset) {
			// Unlike in pushView, this shift is always animated, over 100 ms.
			if (Build.VERSION.SDK_INT >= 14) {
				ViewPropertyAnimator animator = container.animate();
				animator.setDuration(100);
				animator.x(alignRight ? newScrollOffset : -newScrollOffset);
				animator.start();
			}
			else {
				container.clearAnimation();
				TranslateAnimation animator = new TranslateAnimation(scrollOffset, alignRight ? newScrollOffset : -newScrollOffset, 0, 0);
				animator.setFillAfter(true);
				animator.setDuration(100);
				container.startAnimation(animator);
			}
			scrollOffset = newScrollOffset;
		}
	}
	
	/**
	 * Returns the function tags for the settings column in display order: four for a live item,
	 * seven otherwise, or eight when the item is a WebVideoPlayItem, which adds 1032 in second
	 * place. Callers drop 1012 when the playlist has at most one entry.
	 */
	private static int[] getMenuIds(PlayItem item)
	{
		int[] ids;
		if (item.isLive())
		{
			ids = new int[]{
					1032, 1015, 1009,
					1033,
			};
		}
		else
		{
			boolean supportAudio = item instanceof WebVideoPlayItem;
			
			ids = new int[]{
					1012, 1015, 1009,
					1016, 1022, 1018,
					1017,
			};
			
			if (supportAudio)
			{
				ids = new int[]{
						1012, 1032, 1015,
						1009, 1016, 1022,
						1018, 1017,
				};
			}			
		}
		return ids;
	}
	
	/**
	 * Opens the live menu for the playing channel: a category column with the channel's category
	 * selected, then a channel column filled with that category's playlist. Without animation, a
	 * third column with the selected channel's options opens as well. The play item must be a
	 * LiveChannel.
	 */
	public void showLiveMenu(boolean animation) {
		if (menuShowing)
			return;
		menuShowing = true;
		alignRight = false;
		if (container == null || controller == null)
			return;
		initColumnWidth();
		LiveChannel channel = (LiveChannel)controller.getPlayItem();
		LiveChannelManager lcm = LiveChannelManager.getInstance();
		PlayList playList = lcm.getPlayList(channel);
		currentCategory = channel.cid;
		OptListView categoryView = getOrCreateView(OptListType.LiveChannelCategory);
		categoryView.setFocusState(true);
		categoryView.setTitle(container.getContext().getString(R.string.opt_menu_channel));
		int width = measureColumnWidth(OptListType.LiveChannelCategory, 0, null);
		// The widths come from fixed dimensions, so no item data is needed to size the column
		// before it is pushed.
		pushView(categoryView, width, false);
        // A null category here gives the channel column an empty title.
        int position = ((CategoryAdapter)categoryView.getAdapter()).findCategoryPosition(channel.cid);
        Category category = (Category)((CategoryAdapter)categoryView.getAdapter()).getItem(position);
        categoryView.setSelectedPosition(position);
        categoryView.requestFocus();
			OptListView newOpt = getOrCreateView(OptListType.LiveChannel);
			newOpt.setTitle(category == null ? "" : category.name);
			width = measureColumnWidth(OptListType.LiveChannel, 0, null);
			pushView(newOpt, width, false);
			newOpt.setData(playList);
			newOpt.setSelectedPosition(((LiveChannelAdapter)newOpt.getAdapter()).getSelectedPosition());
		// openSubView finds the channel column on top and opens the options for its selected
		// channel.
		if (!animation) {
			openSubView(categoryView, false);
		}
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	/**
	 * Refuses the adapters of the channel-option and setting-option columns, and accepts all
	 * others.
	 */
	@Override
	public boolean acceptsAdapter(ClearableAdapter adapter) {
		return !(adapter instanceof FavoriteAdapter || adapter instanceof OptionListAdapter);
	}

	/**
	 * Opens the settings menu for the current play item. It shows a function column with the first
	 * function selected and, beside it, that function's option column at its current index, sized
	 * to its longest option name. With no play item, no column opens.
	 */
	public void showSettingsMenu() {
		if (menuShowing)
			return;
		menuShowing = true;
		alignRight = true;
		if (container == null || controller == null)
			return;
		initColumnWidth();

		PlayItem item = controller.getPlayItem();
		if (item == null)
			return;
		
		int[] ids = getMenuIds(item);

		ArrayList data = new ArrayList();
		// The 1012 entry is left out unless the playlist has more than one item, so an index in
		// data can differ from the same entry's index in ids.
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == 1012) {
				PlayList playList = controller.getPlayList();
				if (playList == null || playList.size() <= 1)
					continue;
			}
			data.add(getFunctionItem(ids[i]));
		}
		OptListView settingView = getOrCreateView(OptListType.Settings);
		settingView.setFocusState(true);
		settingView.setTitle(container.getContext().getString(R.string.opt_menu_setting));
		int width = measureColumnWidth(OptListType.Settings, 0, null);
		pushView(settingView, width, false);
		settingView.setData(data);
		settingView.setSelectedPosition(0);
		settingView.requestFocus();

		OptListView optsView = getOrCreateView(OptListType.SettingOpts);
		// data is never empty here, because even after 1012 is dropped each tag list keeps at
		// least four entries.
		FunctionItemData childData = (FunctionItemData)data.get(0);
		optsView.setTitle(childData.title);
		width = measureColumnWidth(OptListType.SettingOpts, childData.tag, childData.getMaxLengthName());
		pushView(optsView, width, false);
		optsView.setData(childData);
		optsView.setSelectedPosition(childData.index);
	}

	/**
	 * Runs once, because columnWidth is set to 0 first and later calls skip. The count is screen
	 * width divided by the minimum column width, minus one, then reduced by one more if even; a
	 * count of 9 leaves the width at 0. E.g. 1280 px over 100 px gives 11, so 1100 px; 900 px
	 * gives 8, then 7, so 700 px; 1000 px gives 9, so 0.
	 */
	private void initColumnWidth()
	{
		if (columnWidth < 0 && container != null)
		{
			columnWidth = 0;
            int screenWidth = AppHelper.getScreenWidth();
            if (screenWidth > 0)
            {
            	int minColumnWidth = container.getContext().getResources().getDimensionPixelOffset(R.dimen.list_min_column_width);
            	int columnCount = screenWidth / minColumnWidth - 1;
            	if (columnCount % 2 == 0) {
            		columnCount--;
            	}
            	if (columnCount != 9) {
                	columnWidth = columnCount * minColumnWidth;
            	}
            }			
		}
	}

	/**
	 * Acts on a tapped item by column type: the channel column plays a channel, the channel-option
	 * column sends its channel with tag 1034, and an option column applies a new value. Category
	 * and function columns do nothing. The column's adapter is refreshed afterwards, except where
	 * a branch returns early.
	 */
	@Override
	public void onItemSelected(OptListView theOption) {
		if (!(container == null || controller == null))
		{
			if (theOption.getListType() == OptListType.LiveChannelCategory) {//点击了分类
				return;
			}
			else if (theOption.getListType() == OptListType.LiveChannel) {
				LiveChannelAdapter adapter = (LiveChannelAdapter)theOption.getAdapter();
				PlayList playList = adapter.getPlayList();
				// The selected position is folded into the play count with modulo; e.g. position
				// 12 in a 10-channel list picks index 2, and a negative result falls back to 0.
				int index = theOption.getSelectedPosition() % adapter.getPlayCount();
				if (index < 0)
					index = 0;
				playList.setCurrentPos(index);
				PlayItem item = playList.getCurrentItem();
				if (item != null && item instanceof LiveChannel) {//保证切换到了正确的cid
					((LiveChannel)item).cid = currentCategory;
				}
				controller.sendCommand(1012, playList);							
			}
			else if (theOption.getListType() == OptListType.LiveChannelOpts) {
				LiveChannel channel = ((FavoriteAdapter)theOption.getAdapter()).getChannel();
				controller.sendCommand(1034, channel);
                // When the current category value is -90 and a channel column lies beneath, that
                // column is reloaded after the command. If it still has channels, the option
                // column is rebound to the newly selected one and focus returns to the channel
                // column. If it is empty, onPanelFocus on the channel column moves focus one
                // column further back.
                if (currentCategory == -90 && menuStack.size() > 1) {
                    OptListView liveOpt = (OptListView) menuStack.get(menuStack.size() - 2);
                    LiveChannelManager lcm = LiveChannelManager.getInstance();
                    PlayList playList = lcm.getPlayList(currentCategory, (LiveChannel) controller.getPlayItem());
                    if (playList.size() > 0) {
                        liveOpt.setData(playList);
                        liveOpt.setSelectedPosition(((LiveChannelAdapter) liveOpt.getAdapter()).getSelectedPosition());
                        LiveChannel channel2 = (LiveChannel) liveOpt.getSelectedItem();
                        ((FavoriteAdapter) theOption.getAdapter()).setData(channel2);
                        theOption.setSelectedPosition(0);
                        onPanelFocus(theOption);
                        return;
                    } else {
                        liveOpt.setData(playList);
                        onPanelFocus(liveOpt);
                        return;
                    }
                }
                else {
                    theOption.getAdapter().notifyDataSetChanged();
                    return;
                }
			}
			else if (theOption.getListType() == OptListType.Settings) {//点击了功能键，不处理
				return;
			}
			else if (theOption.getListType() == OptListType.SettingOpts) {
				OptionListAdapter adapter = (OptionListAdapter)theOption.getAdapter();
				FunctionItemData data = adapter.getData();
				int index = theOption.getSelectedPosition();
				// Only a real change is applied: the new index is stored on the adapter's
				// FunctionItemData, the value is sent with the function's tag, and the function
				// column beneath is refreshed.
				if (data.index != index && index >= 0) {
					data.index = index;
					controller.sendCommand(data.tag, adapter.getValue(index));
					OptListView settings = (OptListView)menuStack.get(menuStack.size() - 2);
					settings.getAdapter().notifyDataSetChanged();
				}
			}
			else {
				return;
			}
			theOption.getAdapter().notifyDataSetChanged();
		}
	}

	/**
	 * Delegates to openSubView, which opens a child of the newest column unless theOption is that
	 * column.
	 */
	@Override
	public void onBackPressed(OptListView theOption) {
		openSubView(theOption, true);
	}

	/**
	 * Closes the menu; without animation this happens at once through closeAll. With animation and
	 * columns open, the container slides on top of its current shift by the widths of the top two
	 * columns plus the third column's arrow margin, e.g. 300 + 250 + 20 px. On API 14 and later,
	 * MenuCloseListener calls closeAll when that slide ends or is cancelled.
	 */
	public void hideMenu(ControlView callback, boolean animation) {
		if (!menuShowing)
			return;
		if (container != null) {
			if (animation) {
				// An empty stack needs no slide, so the container is cleared directly and no
				// callback is called.
				if (menuStack.size() == 0) {
					container.removeAllViews();
					menuShowing = false;
				}
				else {
					int newScrollOffset = scrollOffset;
					for (int i = menuStack.size() - 1; i >= 0; i--) {
						if (i == menuStack.size() - 1) {
							int margin = ((OptListView)menuStack.get(i)).getLayoutWidth();
			                newScrollOffset += margin;
						}
						else if (i == menuStack.size() - 2) {
							int margin = ((OptListView)menuStack.get(i)).getLayoutWidth();
			                newScrollOffset += margin;
						}
						else if (i == menuStack.size() - 3) {
			                int margin = ((OptListView)menuStack.get(i)).getArrowMargin();
			                newScrollOffset += margin;
						}
					}
					if (Build.VERSION.SDK_INT >= 14) {
						ViewPropertyAnimator animator = container.animate();
						animator.setListener(new MenuCloseListener(this, callback));
						animator.setDuration(100);
						animator.x(alignRight ? newScrollOffset : -newScrollOffset);
						animator.start();
					}
					else {
						container.clearAnimation();
						TranslateAnimation animator = new TranslateAnimation(scrollOffset, alignRight ? newScrollOffset : -newScrollOffset, 0, 0);
						animator.setFillAfter(true);
						animator.setDuration(100);
						animator.setAnimationListener(new FadeOutEndListener(this, callback));
						container.startAnimation(animator);
					}
					// menuShowing stays set until the close runs, so show calls made during the
					// slide are ignored.
					scrollOffset = newScrollOffset;
				}
			}
			else {
				closeAll(callback);
			}
		}
	}

	/**
	 * Rebuilds both columns of the open settings menu from the current play item. Runs only while
	 * the right-aligned settings menu shows at least two columns.
	 */
	public void refreshSettingsMenu() {
		if (!menuShowing || menuStack.size() < 2 || !alignRight)
			return;
		if (container == null || controller == null)
			return;

		PlayItem item = controller.getPlayItem();
		if (item == null)
			return;
		int[] ids = getMenuIds(item);

		ArrayList data = new ArrayList();
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == 1012) {
				PlayList playList = controller.getPlayList();
				if (playList == null || playList.size() <= 1)
					continue;
			}
			data.add(getFunctionItem(ids[i]));
		}

		OptListView settingOpt = (OptListView)menuStack.get(0);
		int selectIndex = settingOpt.getSelectedPosition();
		// The previous selection is kept while it is still in range and reset to 0 otherwise; e.g.
		// index 6 in a list that shrank to six entries becomes 0.
		if (selectIndex < 0 || selectIndex >= data.size())
			selectIndex = 0;
		settingOpt.setData(data);
		settingOpt.setSelectedPosition(selectIndex);
		// Column 1 is rebound to the selected function but keeps its current width.
		OptListView childOpt = (OptListView)menuStack.get(1);
		FunctionItemData childData = (FunctionItemData)data.get(selectIndex);
		childOpt.setTitle(childData.title);
		childOpt.setData(childData);
		childOpt.setSelectedPosition(childData.index);
	}

	/**
	 * Focusing the category column while three columns show slides the option column out through
	 * onPanelFocus. Focusing the channel column while fewer than three show opens the option
	 * column for its selected channel.
	 */
	@Override
	public void onItemFocused(OptListView theOption) {
		if (theOption.getListType() == OptListType.LiveChannelCategory && menuStack.size() > 2) {
			onPanelFocus((OptListView)menuStack.get(1));
		}
		else if (theOption.getListType() == OptListType.LiveChannel && menuStack.size() < 3) {
			openSubView((OptListView)menuStack.get(0), true);
		}
	}

	/**
	 * Moves focus back one level. From the newest column, focus goes to its parent and the newest
	 * column is marked unfocused. From any other non-root column, focus goes to the column two
	 * below the top, the second column from the top is unfocused, and the newest column slides out
	 * by its width, with ListFadeOutEndListener given that view. The root column, or a stack of
	 * one, does nothing.
	 */
	@Override
	public void onPanelFocus(OptListView theOption) {
		if (menuStack.size() <= 1 || theOption == menuStack.get(0))
			return;
		if (theOption == menuStack.get(menuStack.size() - 1)) {
			((OptListView)menuStack.get(menuStack.size() - 2)).requestFocus();
			((OptListView)menuStack.get(menuStack.size() - 1)).setFocusState(false);
		}
		else {
			((OptListView)menuStack.get(menuStack.size() - 3)).requestFocus();
			((OptListView)menuStack.get(menuStack.size() - 2)).setFocusState(false);
			OptListView lastView = (OptListView)menuStack.get(menuStack.size() - 1);
			lastView.clearAnimation();
			int width = lastView.getWidth();
            TranslateAnimation listAnimation = new TranslateAnimation(0, alignRight ? width : -width, 0, 0);
            listAnimation.setDuration(100);
            listAnimation.setAnimationListener(new ListFadeOutEndListener(this, lastView));
            lastView.startAnimation(listAnimation);
		}
	}

	/**
	 * Keeps the newest column in step with the selection in its parent, and ignores changes in any
	 * other column. The child is refilled for the new parent item, then slides in from one column
	 * width away over 100 ms.
	 */
	@Override
	public void onSelectionChanged(OptListView theOption) {
		if (theOption == null || controller == null || menuStack == null || menuStack.size() <= 1 || theOption != menuStack.get(menuStack.size() - 2))
			return;
		boolean shouldAnimate = false;
		OptListView childOpt = (OptListView)menuStack.get(menuStack.size() - 1);
		if (childOpt != null) {
			if (childOpt.getListType() == OptListType.LiveChannelOpts) {
				LiveChannel channel = (LiveChannel)theOption.getSelectedItem();
				childOpt.setData(channel);
				childOpt.setSelectedPosition(0);
				shouldAnimate = true;
			}
			else if (childOpt.getListType() == OptListType.LiveChannel) {
				Category category = (Category)theOption.getSelectedItem();
				// A null category leaves the child unchanged and skips the slide.
				if (category == null)
					return;
                currentCategory = category.value;
				childOpt.setTitle(category.name);
				LiveChannelManager lcm = LiveChannelManager.getInstance();
				PlayList playList = lcm.getPlayList(category.value, (LiveChannel) controller.getPlayItem());
				childOpt.setData(playList);
				childOpt.setSelectedPosition(((LiveChannelAdapter)childOpt.getAdapter()).getSelectedPosition());
				shouldAnimate = true;
			}
			else if (childOpt.getListType() == OptListType.SettingOpts) {
				FunctionItemData data = (FunctionItemData)theOption.getSelectedItem();
				if (data == null)
					return;
				childOpt.setTitle(data.title);
				childOpt.setData(data);
				childOpt.setSelectedPosition(data.index);
				int newWidth = measureColumnWidth(OptListType.SettingOpts, data.tag, data.getMaxLengthName());
				// These are the RelativeLayout params pushView gave the column, so their width is
				// the current column width. A change is animated through ListWidthUpdateListener
				// on API 11 and later, and applied at once before that.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) childOpt.getLayoutParams();
				if (params.width != newWidth) {
					if (Build.VERSION.SDK_INT >= 11) {
						ValueAnimator valueAnimator = ValueAnimator.ofInt(params.width, newWidth);
						valueAnimator.setDuration(100);
						valueAnimator.addUpdateListener(new ListWidthUpdateListener(this, childOpt));
						valueAnimator.start();
					}
					else {
						params.width = newWidth;
						childOpt.setLayoutParams(params);
					}
				}
				shouldAnimate = true;
			}
			if (shouldAnimate) {
				childOpt.clearAnimation();
				int width = childOpt.getWidth();
	            TranslateAnimation listAnimation = new TranslateAnimation(alignRight ? width : -width, 0, 0, 0);
	            listAnimation.setDuration(100);
                childOpt.startAnimation(listAnimation);
			}
		}
	}
}

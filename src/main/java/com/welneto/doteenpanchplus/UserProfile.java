/*
 * Shows the player's profile screen, with name, coins, level and game statistics, plus an avatar
 * panel where catalog avatars are bought and chosen and the player's own photos are added.
 * onCreate parses the avatar catalog from assets, reads the owned avatar ids and the "isPlaying"
 * extra, then runs initViews (binding views and listeners) and applyLayoutSizes (sizing them
 * through scaleByWidth). An outer radio group switches between the stats panel and the avatar
 * panel, and an inner one rebuilds the horizontal list as male, female or "my avatars" items.
 * Choosing an avatar base64-encodes its bitmap into GamePreferences, reloads the profile image and
 * posts message 8 to Dashboard.handler. A custom photo goes from the system photo picker through a
 * square crop, and its file path is appended to a saved string list.
 */
package com.welneto.doteenpanchplus;

import app.resources.AttrIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import common.AppFonts;
import common.SoundPlayer;
import images.ImageUtils;
import dialogs.DialogBuilder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;

import com.soundcloud.android.crop.Crop;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;

import androidx.activity.result.contract.ActivityResultContracts;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.GamePreferences;

@SuppressLint("DefaultLocale")
public class UserProfile extends MyBaseClassAppCompactActivity implements View.OnClickListener {
	private TextView nameTextView, tvUserCoins, sectionLabelTextView, emptyMessageTextView;
	private EditText nameEditText;
	private RadioGroup tabGroup;
	private RadioButton customRadioButton, presetRadioButton, myAvatarsRadioButton, maleRadioButton;
	private Button editNameButton, saveNameButton, confirmButton;
	private Button scrollLeftButton, scrollRightButton;
	private LinearLayout inputPanel, avatarContainer;
	private RoundedImageView profileImage;
	/**
	 * Preference key of the saved list of owned catalog avatar ids; purchases write it and the "my
	 * avatars" list and the shop filters read it.
	 */
	private final String avatarPrefKey = "userAvatar";
	/**
	 * Avatar catalog parsed in onCreate; each entry carries gender, filename (a drawable resource
	 * name), price and id, and every lookup by id uses position id - 1.
	 */
	private JSONArray avatarsJson;
	/**
	 * userAvatarList is a snapshot of owned ids taken in onCreate and refreshed by
	 * populateCustomAvatars; cache_camera_gallery_paths holds the cropped-photo file paths read by
	 * the last custom list build, which its select buttons index into.
	 */
	private ArrayList userAvatarList, cache_camera_gallery_paths;
	private HorizontalScrollView avatarScrollView;
	/**
	 * Time of the last accepted click, on the elapsedRealtime clock, used by onClick to drop
	 * repeat taps.
	 */
	private long lastClickTime;
	/**
	 * Set from the "isPlaying" intent extra; when true the screen hides its tab group and name
	 * buttons and does not raise Dashboard.pendingRewardAd on close.
	 */
	private boolean is_playing;

	/**
	 * Rebuilds the avatar strip with one priced item for each male catalog entry not yet owned;
	 * emptyCount counts items added, and at zero a message replaces the strip and the scroll
	 * arrows are hidden.
	 */
	private void populateMaleAvatars() {
		// Clears the previous tab's items so each tab switch starts from an empty strip.
		avatarContainer.removeAllViews();
		int emptyCount = 0;
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		// One LayoutParams object is shared by every item added below, giving each a fixed 20 px
		// left gap that is not scaled.
		LinearLayout.LayoutParams lastItemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		lastItemParams.leftMargin = 20;

		for (int i = 0; i < avatarsJson.length(); i++)
		{
			try {

				// Owned ids are skipped by checking userAvatarList, so the shop only offers
				// avatars not yet bought; the list is as fresh as its last reload.
				if(avatarsJson.getJSONObject(i).getString("gender").contentEquals("male") && !userAvatarList.contains(avatarsJson.getJSONObject(i).getInt("id")))
				{
					emptyCount ++;
					View avatarView = inflater.inflate(LayoutIds.avatarItem, null, false);
					String avatarName = avatarsJson.getJSONObject(i).getString("filename");
					// The catalog filename is resolved at run time as a drawable resource name in
					// this package.
					Drawable drawable =getResources().getDrawable(getResources().getIdentifier(avatarName, "drawable", getPackageName()));

					FrameLayout avatarFrame = avatarView.findViewById(ViewIds.avatarItemFrame);
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) avatarFrame.getLayoutParams();
					// Every size below goes through scaleByWidth so the item keeps the same
					// proportions on any screen.
					params.bottomMargin = scaleByWidth( 15);

					int selectedImageBarNewWidth = scaleByWidth( 100);

					ImageView imageBar = avatarView.findViewById(ViewIds.avatarItemBackground);
					FrameLayout.LayoutParams imageBarParams = (FrameLayout.LayoutParams) imageBar.getLayoutParams();
					// The background bar is 90% as wide as it is tall; if scaleByWidth(100)
					// returned 200, the bar would be 180 by 200.
					imageBarParams.width = selectedImageBarNewWidth*90/100;
					imageBarParams.height = selectedImageBarNewWidth;

					int selectedImageNewWidth = scaleByWidth( 80);
					ImageView avatarImage = avatarView.findViewById(ViewIds.avatarItemImage);
					avatarImage.setBackgroundDrawable(drawable);

					FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) avatarImage.getLayoutParams();
					avatarParams.width = selectedImageNewWidth;
					avatarParams.height = selectedImageNewWidth;
					// Bottom margin is 5/80 of the image size, so an image scaled to 160 gets a
					// margin of 10.
					avatarParams.bottomMargin = selectedImageNewWidth*5/80;

					Button avatarButton = avatarView.findViewById(ViewIds.avatarItemButton);
					avatarButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(16));
					avatarButton.setPadding(scaleByWidth(15), 0, 0, 0);
					avatarButton.setTypeface(AppFonts.typeface);
					// The button shows the price and carries the avatar id as its tag, which the
					// click handler reads back instead of capturing the loop index.
					avatarButton.setText("" + avatarsJson.getJSONObject(i).getInt("price"));
					avatarButton.setTag(avatarsJson.getJSONObject(i).getInt("id"));
					avatarButton.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							SoundPlayer.get(UserProfile.this).play(SoundPlayer.CLICK);
							// Unboxes the tag set above; the owned list is reread from preferences
							// at click time rather than taken from userAvatarList.
							Integer avatarIdTag = (Integer) view.getTag();
							int avatarId = avatarIdTag;
							ArrayList ownedAvatars = GamePreferences.getIntegerList(avatarPrefKey);

							// A tap on an avatar already owned does nothing, so the same id is
							// never charged or stored twice.
							if (!ownedAvatars.contains(avatarIdTag)) {
								try {
									long coins = GamePreferences.getCoins();
									// Catalog id N is looked up at position N - 1, so the JSON
									// must list ids 1, 2, 3... in order; a gap gives the wrong
									// price or a JSONException caught below.
									int avatarIndex = avatarId - 1;
									// Buying needs coins at least equal to the price; with 500
									// coins and a price of 500 the purchase goes ahead and leaves
									// 0.
									if (coins < avatarsJson.getJSONObject(avatarIndex).getInt("price")) {
										showLowCoinsDialog();
									} else {
										// Saves ownership before charging; checking the My Avatars
										// tab then fires the tab listener, which rebuilds the
										// strip through populateCustomAvatars and shows the new
										// avatar.
										ownedAvatars.add(avatarIdTag);
										GamePreferences.saveIntegerList(ownedAvatars, avatarPrefKey);
										GamePreferences.setCoins(GamePreferences.getCoins() - avatarsJson.getJSONObject(avatarIndex).getInt("price"));
										tvUserCoins.setText(AppFonts.formatNumber(GamePreferences.getCoins()));
										myAvatarsRadioButton.setChecked(true);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
					// Price button keeps a 55:24 width-to-height ratio.
					int priceButtonNewWidth=scaleByWidth(24)*55/24;
					int priceButtonNewHeight=scaleByWidth(24);

					FrameLayout.LayoutParams priceButtonParams = (FrameLayout.LayoutParams) avatarButton.getLayoutParams();
					priceButtonParams.width = priceButtonNewWidth;
					priceButtonParams.height = priceButtonNewHeight;

					avatarContainer.addView(avatarView, lastItemParams);
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		// No unowned male avatars were added, so the message replaces the strip and both arrows
		// are hidden.
		if(emptyCount==0)
		{
			emptyMessageTextView.setVisibility(View.VISIBLE);
			emptyMessageTextView.setText("You have purchased all Male Avatars, Please check in My Avatars");
			scrollLeftButton.setVisibility(View.INVISIBLE);
			scrollRightButton.setVisibility(View.INVISIBLE);
		}
		else
		{
			// Arrows come back here because an earlier empty tab may have hidden them.
			scrollLeftButton.setVisibility(View.VISIBLE);
			scrollRightButton.setVisibility(View.VISIBLE);
			emptyMessageTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Same strip as populateMaleAvatars, built from unowned entries whose gender is "female", with
	 * its own empty-state message.
	 */
	private void populateFemaleAvatars() {
		avatarContainer.removeAllViews();
		int emptyCount = 0;
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		LinearLayout.LayoutParams lastItemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		lastItemParams.leftMargin = 20;

		for (int i = 0; i < avatarsJson.length(); i++)
		{
			try {

				// Gender must equal "female" exactly and the id must be missing from
				// userAvatarList for the item to be shown.
				if(avatarsJson.getJSONObject(i).getString("gender").contentEquals("female") && !userAvatarList.contains(avatarsJson.getJSONObject(i).getInt("id")))
				{
					emptyCount ++;
					View avatarView = inflater.inflate(LayoutIds.avatarItem, null, false);
					String avatarName = avatarsJson.getJSONObject(i).getString("filename");
					// Drawable found by resource name, as in the male list.
					Drawable drawable =getResources().getDrawable(getResources().getIdentifier(avatarName, "drawable", getPackageName()));

					FrameLayout avatarFrame = avatarView.findViewById(ViewIds.avatarItemFrame);
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) avatarFrame.getLayoutParams();
					params.bottomMargin = scaleByWidth( 15);

					int selectedImageBarNewWidth = scaleByWidth( 100);

					ImageView imageBar = avatarView.findViewById(ViewIds.avatarItemBackground);
					FrameLayout.LayoutParams imageBarParams = (FrameLayout.LayoutParams) imageBar.getLayoutParams();
					// Bar is 90% of its height wide, matching the male items so both tabs line up.
					imageBarParams.width = selectedImageBarNewWidth*90/100;
					imageBarParams.height = selectedImageBarNewWidth;

					int selectedImageNewWidth = scaleByWidth( 80);
					ImageView avatarImage = avatarView.findViewById(ViewIds.avatarItemImage);
					avatarImage.setBackgroundDrawable(drawable);

					FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) avatarImage.getLayoutParams();
					avatarParams.width = selectedImageNewWidth;
					avatarParams.height = selectedImageNewWidth;
					avatarParams.bottomMargin = selectedImageNewWidth*5/80;

					Button avatarButton = avatarView.findViewById(ViewIds.avatarItemButton);
					avatarButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(16));
					avatarButton.setTypeface(AppFonts.typeface);
					avatarButton.setPadding(scaleByWidth(15), 0, 0, 0);
					avatarButton.setText("" + avatarsJson.getJSONObject(i).getInt("price"));
					// Tag holds the catalog id; the handler turns it into position id - 1.
					avatarButton.setTag(avatarsJson.getJSONObject(i).getInt("id"));
					avatarButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							SoundPlayer.get(UserProfile.this).play(SoundPlayer.CLICK);
							Integer avatarIdTag = (Integer) view.getTag();
							int avatarId = avatarIdTag;
							// Owned ids are read fresh from preferences at tap time.
							ArrayList ownedAvatars = GamePreferences.getIntegerList(avatarPrefKey);

							if (!ownedAvatars.contains(avatarIdTag)) {
								try {
									long coins = GamePreferences.getCoins();
									int avatarIndex = avatarId - 1;
									// Price is read again from the catalog by id - 1 and compared
									// with the current coin balance.
									if (coins < avatarsJson.getJSONObject(avatarIndex).getInt("price")) {
										showLowCoinsDialog();
									} else {
										// Store ownership, charge the price, refresh the coin
										// label, then switch to My Avatars, whose listener
										// rebuilds the strip.
										ownedAvatars.add(avatarIdTag);
										GamePreferences.saveIntegerList(ownedAvatars, avatarPrefKey);
										GamePreferences.setCoins(GamePreferences.getCoins() - avatarsJson.getJSONObject(avatarIndex).getInt("price"));
										tvUserCoins.setText(AppFonts.formatNumber(GamePreferences.getCoins()));
										myAvatarsRadioButton.setChecked(true);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
					int priceButtonNewWidth=scaleByWidth(24)*55/24;
					int priceButtonNewHeight=scaleByWidth(24);

					FrameLayout.LayoutParams priceButtonParams = (FrameLayout.LayoutParams) avatarButton.getLayoutParams();
					priceButtonParams.width = priceButtonNewWidth;
					priceButtonParams.height = priceButtonNewHeight;

					avatarContainer.addView(avatarView, lastItemParams);

				}

			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		// Empty female list: show the message and hide the arrows; otherwise make sure they are
		// visible.
		if(emptyCount==0)
		{
			emptyMessageTextView.setVisibility(View.VISIBLE);
			emptyMessageTextView.setText("You have purchased all Female Avatars, Please check in My Avatars");
			scrollLeftButton.setVisibility(View.INVISIBLE);
			scrollRightButton.setVisibility(View.INVISIBLE);
		}
		else
		{
			scrollLeftButton.setVisibility(View.VISIBLE);
			scrollRightButton.setVisibility(View.VISIBLE);
			emptyMessageTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the My Avatars strip in three parts: a fixed "add" tile that opens the photo picker,
	 * then saved cropped photos newest first, then owned catalog avatars newest first. The add
	 * tile is always present, so no empty message is shown.
	 */
	private void populateCustomAvatars() {
		emptyMessageTextView.setVisibility(View.GONE);
		// The empty message is hidden before the strip is cleared, since a previous empty shop tab
		// may have shown it.
		avatarContainer.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		LinearLayout.LayoutParams lastItemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		lastItemParams.leftMargin = 20;

		{
		View avatarView = inflater.inflate(LayoutIds.avatarItem, null, false);


		FrameLayout avatarFrame = avatarView.findViewById(ViewIds.avatarItemFrame);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) avatarFrame.getLayoutParams();
		params.bottomMargin = scaleByWidth( 15);

		int selectedImageBarNewWidth = scaleByWidth( 100);

		ImageView imageBar = avatarView.findViewById(ViewIds.avatarItemBackground);
		FrameLayout.LayoutParams imageBarParams = (FrameLayout.LayoutParams) imageBar.getLayoutParams();
		imageBarParams.width = selectedImageBarNewWidth*90/100;
		imageBarParams.height = selectedImageBarNewWidth;

		Button avatarButton = avatarView.findViewById(ViewIds.avatarItemButton);
		// The add tile hides the price button and avatar image and shows the add label and add
		// button instead.
		avatarButton.setVisibility(View.INVISIBLE);
		ImageView avatarImage = avatarView.findViewById(ViewIds.avatarItemImage);
			avatarImage.setVisibility(View.INVISIBLE);

		TextView addText = avatarView.findViewById(ViewIds.addAvatarText);
		addText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(16));
		addText.setTypeface(AppFonts.typeface);
		addText.setVisibility(View.VISIBLE);

		Button addAvatar = avatarView.findViewById(ViewIds.addAvatarButton);
		addAvatar.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));
		addAvatar.setTypeface(AppFonts.typeface);
		addAvatar.setVisibility(View.VISIBLE);
		addAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SoundPlayer.get(UserProfile.this).play(SoundPlayer.CLICK);
					// The loading overlay is shown before the picker opens; the picker callback
					// hides it again whether or not an image was chosen.
					findViewById(ViewIds.loadingOverlay).setVisibility(View.VISIBLE);
					imagePickLauncher.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
			}
		});

		// Add button keeps a 70:30 width-to-height ratio, with a bottom margin of 25/30 of its
		// height.
		int addButtonWidth = scaleByWidth(30)*70/30;
		int addButtonHeight = scaleByWidth(30);

		int addButtonTopMargin = scaleByWidth(30)*25/30;
		FrameLayout.LayoutParams addButtonParams = (FrameLayout.LayoutParams) addAvatar.getLayoutParams();
		addButtonParams.width = addButtonWidth;
		addButtonParams.height = addButtonHeight;
		addButtonParams.bottomMargin = addButtonTopMargin;

			// Add label keeps an 80:25 ratio.
			int addTextWidth = scaleByWidth(25)*80/25;
			int addTextHeight = scaleByWidth(25);

			FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) addText.getLayoutParams();
			params1.width = addTextWidth;
			params1.height = addTextHeight;

		avatarContainer.addView(avatarView, lastItemParams);
		}

		// The path list is reread on each build and stored in the field, so the select buttons
		// below index the same list they were built from.
		cache_camera_gallery_paths = GamePreferences.getStringList("cameraGalleryAvatar");
		// Walks backwards so the most recently saved photo appears first, right after the add
		// tile.
		for(int i=cache_camera_gallery_paths.size()-1;i>=0;i--)
		{
			View avatarView = inflater.inflate(LayoutIds.avatarItem, null, false);
			String filename = (String) cache_camera_gallery_paths.get(i);
try {
	// Each photo is decoded from its file path; a failure anywhere in this item is caught below
	// and only that item is left out.
	Drawable drawable = Drawable.createFromPath(filename);

	FrameLayout avatarFrame = avatarView.findViewById(ViewIds.avatarItemFrame);
	FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) avatarFrame.getLayoutParams();
	params.bottomMargin = scaleByWidth( 15);

	int selectedImageBarNewWidth = scaleByWidth( 100);

	ImageView imageBar = avatarView.findViewById(ViewIds.avatarItemBackground);
	FrameLayout.LayoutParams imageBarParams = (FrameLayout.LayoutParams) imageBar.getLayoutParams();
	imageBarParams.width = selectedImageBarNewWidth*90/100;
	imageBarParams.height = selectedImageBarNewWidth;

	int selectedImageNewWidth = scaleByWidth( 80);
	ImageView avatarImage = avatarView.findViewById(ViewIds.avatarItemImage);
	avatarImage.setBackgroundDrawable(drawable);

	FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) avatarImage.getLayoutParams();
	avatarParams.width = selectedImageNewWidth;
	avatarParams.height = selectedImageNewWidth;
	avatarParams.bottomMargin = selectedImageNewWidth*5/80;

	Button selectAvatar = avatarView.findViewById(ViewIds.avatarItemButton);
	selectAvatar.setBackgroundResource(DrawableIds.selectButtonBg);
	selectAvatar.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));
	selectAvatar.setTypeface(AppFonts.typeface);
	selectAvatar.setPadding(0, 0, 0, 0);
	selectAvatar.setText("Select");
	// The tag is the index into cache_camera_gallery_paths, not a catalog id.
	selectAvatar.setTag(i);
	selectAvatar.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			SoundPlayer.get(UserProfile.this).play(SoundPlayer.CLICK);
			Integer avatarIdTag = (Integer) view.getTag();
			int selectedAvatar = avatarIdTag;
			try {
				// The photo is decoded again from its path at tap time and must be a
				// BitmapDrawable for the bitmap to be taken.
				Drawable drawable = Drawable.createFromPath((String) cache_camera_gallery_paths.get(selectedAvatar));
				String base64 = ImageUtils.encode(((BitmapDrawable) drawable).getBitmap());
				// Stores the encoded photo as the avatar with false as the second argument, unlike
				// the catalog and fresh-crop paths, which pass true.
				GamePreferences.setUserAvatar(base64,false);
				ImageUtils.loadAvatar(UserProfile.this, profileImage);
				// Message what = 8 is posted to Dashboard.handler after each avatar change.
				Message msg = new Message();
				msg.what = 8;
				Dashboard.handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	});
	int selectButtonWidth = scaleByWidth(24)*55/24;
	int selectButtonHeight = scaleByWidth(24);

	FrameLayout.LayoutParams selectButtonParams = (FrameLayout.LayoutParams) selectAvatar.getLayoutParams();
	selectButtonParams.width = selectButtonWidth;
	selectButtonParams.height = selectButtonHeight;

	avatarContainer.addView(avatarView, lastItemParams);
}catch(Exception e)
{
	e.printStackTrace();
}
		}

		// Refreshes the owned-id snapshot so that later male and female lists skip avatars bought
		// since onCreate.
		userAvatarList = GamePreferences.getIntegerList(avatarPrefKey);
		// Newest purchase first, since ids are appended when bought.
		for (int i = userAvatarList.size()-1;i>=0;i--) {
			try {
				// Converts the owned id to a catalog position; with owned list [3, 1] this shows
				// entry 0 (id 1) and then entry 2 (id 3), in reverse order.
				JSONObject avatarObject = avatarsJson.getJSONObject((Integer) userAvatarList.get(i) - 1);
								View avatarView = inflater.inflate(LayoutIds.avatarItem, null, false);
								String avatarName = avatarObject.getString("filename");
								Drawable drawable =getResources().getDrawable(getResources().getIdentifier(avatarName, "drawable", getPackageName()));

		FrameLayout avatarFrame = avatarView.findViewById(ViewIds.avatarItemFrame);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) avatarFrame.getLayoutParams();
		params.bottomMargin = scaleByWidth( 15);

		int selectedImageBarNewWidth = scaleByWidth( 100);

		ImageView imageBar = avatarView.findViewById(ViewIds.avatarItemBackground);
		FrameLayout.LayoutParams imageBarParams = (FrameLayout.LayoutParams) imageBar.getLayoutParams();
		imageBarParams.width = selectedImageBarNewWidth*90/100;
		imageBarParams.height = selectedImageBarNewWidth;

		int selectedImageNewWidth = scaleByWidth( 80);
		ImageView avatarImage = avatarView.findViewById(ViewIds.avatarItemImage);
		avatarImage.setBackgroundDrawable(drawable);

		FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) avatarImage.getLayoutParams();
		avatarParams.width = selectedImageNewWidth;
		avatarParams.height = selectedImageNewWidth;
		avatarParams.bottomMargin = selectedImageNewWidth*5/80;

		Button selectAvatar = avatarView.findViewById(ViewIds.avatarItemButton);
		// Owned avatars get a "Select" button in place of the price button.
		selectAvatar.setBackgroundResource(DrawableIds.selectButtonBg);
		selectAvatar.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));
		selectAvatar.setTypeface(AppFonts.typeface);
		selectAvatar.setPadding(0, 0, 0, 0);
		selectAvatar.setText("Select");
		// The tag is the catalog id, resolved again at tap time by id - 1.
		selectAvatar.setTag(avatarObject.getInt("id"));
		selectAvatar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				SoundPlayer.get(UserProfile.this).play(SoundPlayer.CLICK);
				Integer avatarIdTag = (Integer) view.getTag();
				int selectedAvatar = avatarIdTag;
try {
	// Reads the entry again so the tap uses the catalog's current filename.
	JSONObject avatarObject = avatarsJson.getJSONObject(selectedAvatar - 1);
	String avatarName = avatarObject.getString("filename");
	Drawable drawable = getResources().getDrawable(getResources().getIdentifier(avatarName, "drawable", getPackageName()));
	// The drawable resource must decode to a BitmapDrawable before its bitmap can be encoded to
	// base64.
	String base64 = ImageUtils.encode(((BitmapDrawable) drawable).getBitmap());
	// Store the catalog avatar, reload the profile image from preferences, and post message 8 to
	// the dashboard.
	GamePreferences.setUserAvatar(base64,true);
	ImageUtils.loadAvatar(UserProfile.this, profileImage);
	Message msg = new Message();
	msg.what = 8;
	Dashboard.handler.sendMessage(msg);
}
catch (JSONException e)
{
	e.printStackTrace();
}
		}
		});
		int selectButtonWidth=scaleByWidth(24)*55/24;
		int selectButtonHeight=scaleByWidth(24);

		FrameLayout.LayoutParams selectButtonParams = (FrameLayout.LayoutParams) selectAvatar.getLayoutParams();
		selectButtonParams.width = selectButtonWidth;
		selectButtonParams.height = selectButtonHeight;
		// Each owned avatar gets the same shared margin params as the other items.
		avatarContainer.addView(avatarView, lastItemParams);

		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		}
	}

	/**
	 * Shared click handler for the close, scroll and name buttons; the profile image is also
	 * registered here, but no branch matches it, so its taps only reset the click timer.
	 */
	@Override
	public void onClick(View view)
	{
		// Drops clicks within 1000 ms of the last accepted one; after one at 5000 ms, a click at
		// 5600 is ignored and one at 6100 is handled.
		if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000) {
			return;
		}
		this.lastClickTime = SystemClock.elapsedRealtime();
		if (view == confirmButton)
		{
			// Outside a game the reward-ad flag is raised before the name check, so it is set even
			// when an empty name keeps the screen open.
			if (!is_playing) {
				Dashboard.pendingRewardAd = true;
			}
			// The check reads the edit field, which initViews fills with the saved name and which
			// then holds whatever was last typed.
			if (nameEditText.getText().toString().length() > 0) {
				hideKeyboard(this);
				SoundPlayer.get(this).play(SoundPlayer.CLICK);
				finish();
				// Pairs the finish with the exit animation from the attributes.
				overridePendingTransition(0, AttrIds.exitTransition);
			}
			else
				{
				Toast.makeText(this, getResources().getString(StringIds.enterNameMessage), Toast.LENGTH_SHORT).show();
			}
		}
		else if (view == scrollLeftButton)
		{
			SoundPlayer.get(this).play(SoundPlayer.CLICK);
			// Moves the strip 200 px per tap; the scroll view clamps the position to its content,
			// so taps at either end do nothing.
			avatarScrollView.scrollTo(avatarScrollView.getScrollX() - 200, avatarScrollView.getScrollY());
		}
		else if (view == scrollRightButton)
		{
			SoundPlayer.get(this).play(SoundPlayer.CLICK);
			avatarScrollView.scrollTo(avatarScrollView.getScrollX() + 200, avatarScrollView.getScrollY());
		}
		else if (view == editNameButton)
		{
			SoundPlayer.get(this).play(SoundPlayer.CLICK);
			// Switches to edit mode: the label and edit button go away, and the field, prefilled
			// with the current name and its cursor at the end, shows with the keyboard.
			editNameButton.setVisibility(View.GONE);
			nameTextView.setVisibility(View.INVISIBLE);
			saveNameButton.setVisibility(View.VISIBLE);
			nameEditText.setVisibility(View.VISIBLE);
			// Copies the shown name into the field so editing starts from the current value.
			nameEditText.setText(nameTextView.getText().toString());
			nameEditText.requestFocus();
			nameEditText.setSelection(nameEditText.getText().toString().length());

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is asked for after requestFocus, since showSoftInput needs the field to
			// hold focus.
			imm.showSoftInput(nameEditText, 0);
		}
		else if (view == saveNameButton)
		{
			SoundPlayer.get(this).play(SoundPlayer.CLICK);
			// Any name of length above zero is saved, including one of only spaces; an empty one
			// keeps edit mode open and shows a toast.
			String name = nameEditText.getText().toString();
			if(name.length()>0) {
				hideKeyboard(this);
				// Persists the name, then swaps back to display mode with the label set to the new
				// value.
				GamePreferences.setUserName(name);
				editNameButton.setVisibility(View.VISIBLE);
				saveNameButton.setVisibility(View.GONE);
				nameEditText.setVisibility(View.GONE);
				nameTextView.setVisibility(View.VISIBLE);
				nameTextView.setText(name);
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Please enter name.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Takes a clicked view and does nothing, so any view wired to it absorbs the click.
	 */
	public void donothing(View view)
	{
	}

	/**
	 * Receives the image picked for a new avatar: hides the loading overlay and,
	 * if an image was picked, sends it to cropping.
	 */
	ActivityResultLauncher<PickVisualMediaRequest> imagePickLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), result -> {
		// The picker gives null when the user backs out without choosing an image.
		Uri pickedUri = (Uri) result;
		// Hides the overlay raised by the add button on every return, including a cancel.
		findViewById(ViewIds.loadingOverlay).setVisibility(View.GONE);
		if (pickedUri != null) startCrop(pickedUri);
	});

	/** Starts a square crop of the picked image, limited to the avatar size. */
	private void startCrop(Uri sourceUri) {
		// The saved path count sets the cropped file's number; with two saved photos the output is
		// "cropped2" in the cache folder.
		ArrayList cameraGalleryPaths = GamePreferences.getStringList("cameraGalleryAvatar");
		// file name numbered by the count of saved custom avatars
		Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "cropped" + cameraGalleryPaths.size()));
		// Crops to a square no larger than scaleByWidth(80) on each side, the same size the strip
		// uses for avatar images; the result arrives in onActivityResult as Crop.REQUEST_CROP.
		Crop crop = Crop.of(sourceUri, destinationUri).asSquare().withMaxSize(scaleByWidth(80), scaleByWidth(80));
		crop.start(UserProfile.this);
	}

	/** Saves and applies the cropped avatar, or shows the crop error. */
	private void handleCropResult(int resultCode, Intent data) {
		// On success the crop's output path is appended to the saved list, then decoded, encoded
		// and set as the avatar with true as the second argument.
		if (resultCode == RESULT_OK)
		{
			final Uri resultUri = Crop.getOutput(data);
			String filename = resultUri.getPath();
			// With no path nothing is saved and the avatar is unchanged.
			if(filename==null) return;
			ArrayList cameraGalleryPaths = GamePreferences.getStringList("cameraGalleryAvatar");
			cameraGalleryPaths.add(filename);
			// The strip is not rebuilt here; onResume, which runs after this result, rebuilds My
			// Avatars when that tab is checked.
			GamePreferences.saveStringList(cameraGalleryPaths, "cameraGalleryAvatar");
			Drawable drawable = Drawable.createFromPath(filename);
			String base64 = ImageUtils.encode(((BitmapDrawable) drawable).getBitmap());
			GamePreferences.setUserAvatar(base64, true);
			ImageUtils.loadAvatar(this, profileImage);
			Message msg = new Message();
			msg.what = 8;
			// Message 8 is posted to Dashboard.handler as after every other avatar change.
			Dashboard.handler.sendMessage(msg);
		}
		else if (resultCode == Crop.RESULT_ERROR)
		{
			// A crop error shows the error's message as a short toast.
			Toast.makeText(UserProfile.this, Crop.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Offers a path to more coins when a purchase is short: the positive button closes the dialog
	 * and opens CoinMarketNew with the enter animation, and cancel only closes it.
	 */
	private void showLowCoinsDialog() {
		new DialogBuilder(this, "Lack Of Coins?").setMessage("YOU DON'T HAVE ENOUGH COINS, LETS PURCHASE AND CONTINUE")
				.setPositiveButton("BUY COINS", DrawableIds.buyButtonBg, new DialogBuilder.ButtonListener() {
					@Override
					public void onClick(Dialog dialog) {
						dialog.dismiss();
						Intent intent = new Intent(UserProfile.this, CoinMarketNew.class);
						UserProfile.this.startActivity(intent);
						UserProfile.this.overridePendingTransition(AttrIds.enterTransition, 0);
					}
				}).setNegativeButton("CANCEL", DrawableIds.cancelButtonBg, new DialogBuilder.ButtonListener() {
					@Override
					public void onClick(Dialog dialog) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Sets sizes and margins of the fixed layout through scaleByWidth; it reads fields bound in
	 * initViews, so it must run after it.
	 */
	private void applyLayoutSizes() {
		int headerSideMargin = scaleByWidth(10);// 10 padding left and right

		// Both margin steps look up the same header view, so that header gets the right and the
		// left margin.
		View coinsLayout = findViewById(ViewIds.profileHeader);
		LinearLayout.LayoutParams coinsLayoutParams = (LinearLayout.LayoutParams) coinsLayout.getLayoutParams();
		coinsLayoutParams.rightMargin = headerSideMargin;

		View userNameLayout = findViewById(ViewIds.profileHeader);
		LinearLayout.LayoutParams userNameLayoutParams = (LinearLayout.LayoutParams) userNameLayout.getLayoutParams();
		userNameLayoutParams.leftMargin = headerSideMargin;

		int baseBackgroundHeight = 305;
		int baseBackgroundWidth = 555;

		int scaledHeight = scaleByWidth(baseBackgroundHeight);
		// Width follows from the scaled height to keep the 555:305 background ratio; a scaled
		// height of 610 gives a width of 1110.
		int scaledWidth = (baseBackgroundWidth * scaledHeight) / baseBackgroundHeight;

		View playerBgFrame = findViewById(ViewIds.profilePanel);
		playerBgFrame.getLayoutParams().width = scaledWidth;
		playerBgFrame.getLayoutParams().height = scaledHeight;

		int confirmBtnSize = scaleByWidth(40);
		FrameLayout.LayoutParams confirmParams = (FrameLayout.LayoutParams) confirmButton.getLayoutParams();
		confirmParams.width = confirmBtnSize;
		confirmParams.height = confirmBtnSize;
		// Margins scale with the button; at 40 they are 15 and 12, at 80 they are 30 and 24.
		confirmParams.rightMargin = confirmBtnSize * 15 / 40;
		confirmParams.topMargin = confirmBtnSize * 12 / 40;

		View boxLinearLayout = findViewById(ViewIds.contentLayout);
		LinearLayout.LayoutParams boxLinearLayoutParams = (LinearLayout.LayoutParams) boxLinearLayout.getLayoutParams();
		boxLinearLayoutParams.topMargin = scaleByWidth(70);

		int profileAvatarBgNewWidthHeight = scaleByWidth(80);

		View profileAvatarBgLayout = findViewById(ViewIds.avatarBackground);
		LinearLayout.LayoutParams profileAvatarBgLayoutParams = (LinearLayout.LayoutParams) profileAvatarBgLayout.getLayoutParams();
		profileAvatarBgLayoutParams.height = profileAvatarBgNewWidthHeight;
		profileAvatarBgLayoutParams.width = profileAvatarBgNewWidthHeight;

		int profileAvatarNewWidth = scaleByWidth(77);

		FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) profileImage.getLayoutParams();
		avatarParams.height = profileAvatarNewWidth;
		avatarParams.width = profileAvatarNewWidth;

		int rbHeight = scaleByWidth( 80);
		// 240 wide, room for the two 110-wide tabs below and their left margin.
		int rbWidth = scaleByWidth( 80)*240/80;

		View rb = findViewById(ViewIds.userInfoLayout);
		LinearLayout.LayoutParams rbParams = (LinearLayout.LayoutParams) rb.getLayoutParams();
		rbParams.width = rbWidth;
		rbParams.height =  rbHeight;
		// Left margin is a quarter of the block's height.
		rbParams.leftMargin =rbHeight*20/80;

		View tv = findViewById(ViewIds.infoRow);
		LinearLayout.LayoutParams tvParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
		tvParams.topMargin =  scaleByWidth( 10);


		int coinTopMargin = scaleByWidth( 20);

		LinearLayout coinRelativeLayout = findViewById(ViewIds.profileTabGroup);
		LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) coinRelativeLayout.getLayoutParams();
		// A margin named for the top is applied as a left margin on the tab group.
		rl.leftMargin = coinTopMargin;

		int radioButtonHeight = scaleByWidth( 35);
		// 110:35, so a tab's label fits beside its radio button.
		int radioButtonWidth = scaleByWidth( 35)*110/35;

		RadioGroup.LayoutParams presetRBParams = (RadioGroup.LayoutParams) presetRadioButton.getLayoutParams();
		presetRBParams.width = radioButtonWidth;
		presetRBParams.height =radioButtonHeight;

		RadioGroup.LayoutParams customRBParams = (RadioGroup.LayoutParams) customRadioButton.getLayoutParams();
		customRBParams.width = radioButtonWidth;
		customRBParams.height =radioButtonHeight;

		int dividerNewWidth = scaleByWidth( 5);
		int dashMargin = scaleByWidth( 6);

		View divider = findViewById(ViewIds.divider);
		LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) divider.getLayoutParams();
		dividerParams.leftMargin = dividerNewWidth;
		dividerParams.rightMargin = dividerNewWidth;
		// The divider gets equal side margins and a slightly larger top margin.
		dividerParams.topMargin = dashMargin;

		FrameLayout.LayoutParams tabGroupParams = (FrameLayout.LayoutParams) tabGroup.getLayoutParams();
		// The inner tab group and section label share a height so they occupy the same slot when
		// one replaces the other.
		tabGroupParams.height = scaleByWidth( 30);

		FrameLayout.LayoutParams sectionLabelTextViewParams = (FrameLayout.LayoutParams) sectionLabelTextView.getLayoutParams();
		sectionLabelTextViewParams.height = scaleByWidth( 30);

		int marginNewHeight = scaleByWidth( 5);

		View plrStat = findViewById(ViewIds.playedStatsRow);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) plrStat.getLayoutParams();
		layoutParams.topMargin = marginNewHeight;

		int levelStatBoxNewWidth = scaleByWidth( 210);

		View plrlvlStat = findViewById(ViewIds.gamesPlayedLabel);
		LinearLayout.LayoutParams plrlvlStatParams = (LinearLayout.LayoutParams) plrlvlStat.getLayoutParams();
		// Each label box is 210 scaled units wide, and the box beside it 190.
		plrlvlStatParams.width = levelStatBoxNewWidth;

		int levelStatBoxNewMaxWidth = scaleByWidth( 190);

		View nextlvlStat = findViewById(ViewIds.roundsPlayedLabel);
		LinearLayout.LayoutParams levelStatParams = (LinearLayout.LayoutParams) nextlvlStat.getLayoutParams();
		levelStatParams.width = levelStatBoxNewMaxWidth;

		int pendingPointsMargin = scaleByWidth( 10);

		View pendingPointsStat = findViewById(ViewIds.wonStatsRow);
		LinearLayout.LayoutParams pendingPointsStatParams = (LinearLayout.LayoutParams) pendingPointsStat.getLayoutParams();
		pendingPointsStatParams.topMargin = pendingPointsMargin;

		int pendingPointBoxNewWidth = scaleByWidth( 210);

		View plrPndPointlvlStat = findViewById(ViewIds.gamesWonLabel);
		LinearLayout.LayoutParams plrPndPointlvlStatParams = (LinearLayout.LayoutParams) plrPndPointlvlStat.getLayoutParams();
		plrPndPointlvlStatParams.width = pendingPointBoxNewWidth;

		int pendingPointBoxNewMaxWidth = scaleByWidth( 190);

		View nextPndPointlvlStat = findViewById(ViewIds.roundsWonLabel);
		LinearLayout.LayoutParams nextPndPointlvlStatParams = (LinearLayout.LayoutParams) nextPndPointlvlStat.getLayoutParams();
		nextPndPointlvlStatParams.width = pendingPointBoxNewMaxWidth;

		int rewardBoxMargin = scaleByWidth( 10);
		View levelRewardLayout = findViewById(ViewIds.winRateRow);
		LinearLayout.LayoutParams params33 = (LinearLayout.LayoutParams) levelRewardLayout.getLayoutParams();
		params33.topMargin = rewardBoxMargin;

		int scrollerWidth = scaleByWidth( 480);
		FrameLayout.LayoutParams scrollerLayoutParams = (FrameLayout.LayoutParams) avatarScrollView.getLayoutParams();
		// The strip's scroll view is 480 scaled units wide, so longer content scrolls with the
		// arrows.
		scrollerLayoutParams.width = scrollerWidth;

		int arrowHeight = scaleByWidth( 37);
		// Arrows keep a 22:37 width-to-height ratio.
		int arrowWidth = scaleByWidth( 37)*22/37;

		FrameLayout.LayoutParams rightArrowParams = (FrameLayout.LayoutParams) scrollRightButton.getLayoutParams();
		rightArrowParams.width = arrowWidth;
		rightArrowParams.height = arrowHeight;

		FrameLayout.LayoutParams leftArrowParams = (FrameLayout.LayoutParams) scrollLeftButton.getLayoutParams();
		leftArrowParams.width = arrowWidth;
		leftArrowParams.height = arrowHeight;

		int editButtonHeight=scaleByWidth( 40);
		// Edit and save buttons get identical size and margins, since only one of them is visible
		// at a time.
		int editButtonWidth=scaleByWidth( 40)*80/40;
		int editButtonRightMargin = scaleByWidth( 40)*65/40;
		int editButtonTopMargin = scaleByWidth( 40)*12/40;
		FrameLayout.LayoutParams editButtonLayoutParams = (FrameLayout.LayoutParams) editNameButton.getLayoutParams();
		editButtonLayoutParams.width = editButtonWidth;
		editButtonLayoutParams.height = editButtonHeight;
		editButtonLayoutParams.rightMargin=editButtonRightMargin;
		editButtonLayoutParams.topMargin=editButtonTopMargin;

		FrameLayout.LayoutParams saveButtonLayoutParams = (FrameLayout.LayoutParams) saveNameButton.getLayoutParams();
		saveButtonLayoutParams.width = editButtonWidth;
		saveButtonLayoutParams.height=editButtonHeight;
		saveButtonLayoutParams.rightMargin = editButtonRightMargin;
		saveButtonLayoutParams.topMargin=editButtonTopMargin;

		int nameEditorHeight=scaleByWidth( 40);
		// The name field and the name label share one box, so swapping them in edit mode does not
		// shift the layout.
		int nameEditorWidth=scaleByWidth( 40)*360/40;
		int nameEditorRightMargin = scaleByWidth( 40)*70/40;
		int nameEditorTopMargin = scaleByWidth( 40)*15/40;
		FrameLayout.LayoutParams nameEditorParams=(FrameLayout.LayoutParams)nameEditText.getLayoutParams();
		nameEditorParams.width=nameEditorWidth;
		nameEditorParams.height=nameEditorHeight;
		nameEditorParams.rightMargin=nameEditorRightMargin;
		nameEditorParams.topMargin=nameEditorTopMargin;

		int nameTextViewHeight=scaleByWidth( 40);
		int nameTextViewWidth=scaleByWidth( 40)*360/40;
		int nameTextViewRightMargin = scaleByWidth( 40)*70/40;
		int nameTextViewTopMargin = scaleByWidth( 40)*15/40;
		FrameLayout.LayoutParams nameTextViewParams=(FrameLayout.LayoutParams)nameTextView.getLayoutParams();
		nameTextViewParams.width=nameTextViewWidth;
		nameTextViewParams.height=nameTextViewHeight;
		nameTextViewParams.rightMargin=nameTextViewRightMargin;
		nameTextViewParams.topMargin=nameTextViewTopMargin;


		int buttonCameraNewWidthHeight = scaleByWidth( 60);
		View bgLayout = findViewById(ViewIds.cameraFrame);
		FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) bgLayout.getLayoutParams();
		layoutParams2.height =  buttonCameraNewWidthHeight;
		layoutParams2.width =  buttonCameraNewWidthHeight;

		// During a game the profile tab group and both name buttons are removed, so only the stats
		// can be seen and name and avatar cannot be changed.
		if (is_playing)
		{
			findViewById(ViewIds.profileTabGroup).setVisibility(View.GONE);
			findViewById(ViewIds.editNameButton).setVisibility(View.GONE);
			findViewById(ViewIds.saveNameButton).setVisibility(View.GONE);
		}
	}

	/**
	 * Binds views, applies the shared font and scaled text sizes, fills in name, coins, level and
	 * stats from GamePreferences, and registers the click and tab listeners.
	 */
	private void initViews() {
		nameTextView = findViewById(ViewIds.userNameText);
		nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth( 24));
		nameTextView.setTypeface(AppFonts.typeface);
		// The label is set before the edit field below copies its text.
		nameTextView.setText(GamePreferences.getUserName());

		TextView userNameText = findViewById(ViewIds.userNameLabel);
		userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth( 20));
		userNameText.setTypeface(AppFonts.typeface);

		emptyMessageTextView = findViewById(ViewIds.emptyMessageText);
		emptyMessageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth( 14));
		emptyMessageTextView.setTypeface(AppFonts.typeface);
		emptyMessageTextView.setVisibility(View.GONE);

		int userCoinsLeftPadding = scaleByWidth( 10);
		tvUserCoins = findViewById(ViewIds.coinsText);
		tvUserCoins.setPadding(userCoinsLeftPadding, 0, 0, 0);
		tvUserCoins.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth( 16));
		tvUserCoins.setTypeface(AppFonts.typeface);
		tvUserCoins.setText(AppFonts.formatNumber(GamePreferences.getCoins()));

		TextView levelRewardText = findViewById(ViewIds.levelLabel);
		levelRewardText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth( 16));
		levelRewardText.setTypeface(AppFonts.typeface);

		TextView levelRewardValue = findViewById(ViewIds.levelValue);
		levelRewardValue.setPadding(userCoinsLeftPadding, 0, 0, 0);
		levelRewardValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth( 16));
		levelRewardValue.setTypeface(AppFonts.typeface);
		// The level is cast to int so it shows with no fraction.
		levelRewardValue.setText(String.valueOf((int) GamePreferences.getLevel()));

		sectionLabelTextView = findViewById(ViewIds.sectionLabel);
		sectionLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth( 16));
		sectionLabelTextView.setTypeface(AppFonts.typeface);

		presetRadioButton = findViewById(ViewIds.profileTab);
		presetRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth( 14));
		presetRadioButton.setTypeface(AppFonts.typeface);
		// The profile tab is checked before its group's listener is attached, so no listener runs
		// now and the layout's initial visibilities stand.
		presetRadioButton.setChecked(true);

		customRadioButton = findViewById(ViewIds.avatarsTab);
		customRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth( 14));
		customRadioButton.setTypeface(AppFonts.typeface);

		confirmButton = findViewById(ViewIds.closeButton);
		confirmButton.setOnClickListener(this);

		maleRadioButton = findViewById(ViewIds.maleTab);
		maleRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth( 16));
		maleRadioButton.setTypeface(AppFonts.typeface);

		RadioButton femaleRadioButton = findViewById(ViewIds.femaleTab);
		femaleRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth( 16));
		femaleRadioButton.setTypeface(AppFonts.typeface);

		myAvatarsRadioButton = findViewById(ViewIds.myAvatarsTab);
		myAvatarsRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth( 16));
		myAvatarsRadioButton.setTypeface(AppFonts.typeface);

		tabGroup = findViewById(ViewIds.avatarCategoryGroup);
		// Rebuilds the strip when the inner tab changes; checking a tab from code, as a purchase
		// does, fires it too.
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
			{
				SoundPlayer.get(UserProfile.this).play(SoundPlayer.CLICK);
				if (checkedId == ViewIds.maleTab)
				{
					populateMaleAvatars();
				}
				else if (checkedId == ViewIds.femaleTab)
				{
					populateFemaleAvatars();
				}
				else if (checkedId == ViewIds.myAvatarsTab)
				{
					populateCustomAvatars();
				}
			}
		});
		inputPanel = findViewById(ViewIds.statsPanel);
		TextView levelStatText = findViewById(ViewIds.gamesPlayedLabel);
		levelStatText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth( 18));
		levelStatText.setTypeface(AppFonts.typeface);

		TextView levelStatValue = findViewById(ViewIds.gamesPlayedValue);
		levelStatValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth( 18));
		levelStatValue.setTypeface(AppFonts.typeface);
		levelStatValue.setText(AppFonts.formatNumber(GamePreferences.getGamesPlayed()));

		TextView nextLevelText = findViewById(ViewIds.roundsPlayedLabel);
		nextLevelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth( 18));
		nextLevelText.setTypeface(AppFonts.typeface);

		TextView nextLevelValue = findViewById(ViewIds.roundsPlayedValue);
		nextLevelValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth( 18));
		nextLevelValue.setTypeface(AppFonts.typeface);
		nextLevelValue.setText(AppFonts.formatNumber(GamePreferences.getRoundsPlayed()));

		TextView pendingPointsText = findViewById(ViewIds.gamesWonLabel);
		pendingPointsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth( 18));
		pendingPointsText.setTypeface(AppFonts.typeface);

		TextView pendingPointsValue = findViewById(ViewIds.gamesWonValue);
		pendingPointsValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth( 18));
		pendingPointsValue.setTypeface(AppFonts.typeface);
		pendingPointsValue.setText(AppFonts.formatNumber(GamePreferences.getGamesWon()));

		TextView nextPendingPointsText = findViewById(ViewIds.roundsWonLabel);
		nextPendingPointsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth( 18));
		nextPendingPointsText.setTypeface(AppFonts.typeface);

		TextView nextPendingPointsValue = findViewById(ViewIds.roundsWonValue);
		nextPendingPointsValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth( 18));
		nextPendingPointsValue.setTypeface(AppFonts.typeface);
		nextPendingPointsValue.setText(AppFonts.formatNumber(GamePreferences.getRoundsWon()));

		TextView rewardText = findViewById(ViewIds.winRateLabel);
		rewardText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth( 18));
		rewardText.setTypeface(AppFonts.typeface);

		TextView rewardValue = findViewById(ViewIds.winRateValue);
		rewardValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth( 18));
		rewardValue.setTypeface(AppFonts.typeface);
		// Win rate is games won times 100 over games played, as a whole percent; 7 won of 9 played
		// gives 700 / 9 = 77, so "77%". With none played it shows "0%".
		if (GamePreferences.getGamesPlayed() != 0) try {
			rewardValue.setText(String.format("%d%%", GamePreferences.getGamesWon() * 100 / GamePreferences.getGamesPlayed()));
		} catch (Exception e) {
			rewardValue.setText("0%");
			e.printStackTrace();
		} else {
			rewardValue.setText("0%");
		}

		avatarContainer = findViewById(ViewIds.avatarList);

		scrollLeftButton = findViewById(ViewIds.scrollLeftButton);
		// Arrows start hidden and are shown only when the avatar panel opens.
		scrollLeftButton.setVisibility(View.INVISIBLE);
		scrollLeftButton.setOnClickListener(this);

		scrollRightButton = findViewById(ViewIds.scrollRightButton);
		scrollRightButton.setVisibility(View.INVISIBLE);
		scrollRightButton.setOnClickListener(this);

		avatarScrollView = (HorizontalScrollView)findViewById(ViewIds.avatarScroller);
		profileImage = findViewById(ViewIds.profileImage);
		profileImage.setOnClickListener(this);

		editNameButton = findViewById(ViewIds.editNameButton);
		editNameButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth( 14));
		editNameButton.setTypeface(AppFonts.typeface);
		editNameButton.setOnClickListener(this);

		saveNameButton = findViewById(ViewIds.saveNameButton);
		saveNameButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth( 14));
		saveNameButton.setTypeface(AppFonts.typeface);
		saveNameButton.setOnClickListener(this);

		nameEditText = findViewById(ViewIds.nameEditText);
		nameEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth( 24));
		nameEditText.setTypeface(AppFonts.typeface);
		nameEditText.setText(nameTextView.getText().toString());

		// Switches between the avatar panel and the stats panel.
		final RadioGroup avatarSourceGroup = (RadioGroup) findViewById(ViewIds.profileTabGroup);
		avatarSourceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
			{
				SoundPlayer.get(UserProfile.this).play(SoundPlayer.CLICK);
				if (checkedId == ViewIds.avatarsTab) {
					// Checks the male tab; if it was already checked the inner listener does not
					// fire, which is why populateMaleAvatars is also called directly below.
					maleRadioButton.setChecked(true);
					scrollLeftButton.setVisibility(View.VISIBLE);
					scrollRightButton.setVisibility(View.VISIBLE);
					avatarScrollView.setVisibility(View.VISIBLE);
					tabGroup.setVisibility(View.VISIBLE);
					sectionLabelTextView.setVisibility(View.INVISIBLE);
					inputPanel.setVisibility(View.GONE);
					populateMaleAvatars();
				} else if (checkedId == ViewIds.profileTab) {
					// Back on the profile tab: the strip, arrows, message and inner tabs are
					// hidden, and the section label and stats panel are shown.
					emptyMessageTextView.setVisibility(View.GONE);
					avatarScrollView.setVisibility(View.INVISIBLE);
					scrollLeftButton.setVisibility(View.INVISIBLE);
					scrollRightButton.setVisibility(View.INVISIBLE);
					tabGroup.setVisibility(View.INVISIBLE);
					sectionLabelTextView.setVisibility(View.VISIBLE);
					inputPanel.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When restartIfPidChanged returns true, the rest of setup is skipped.
		if (restartIfPidChanged()) return;

		setContentView(LayoutIds.activityUserProfile);
		try {
			// The catalog is read from assets under json/; if parsing fails the error is printed
			// and avatarsJson stays null.
			avatarsJson = new JSONArray(readAssetFile("gameavatars.json"));// avatar list
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		// is_playing must be set before applyLayoutSizes, which reads it.
		this.is_playing = getIntent().getBooleanExtra("isPlaying", false);

		userAvatarList = GamePreferences.getIntegerList(avatarPrefKey);
		// initViews must come before applyLayoutSizes, which uses the views it binds.
		initViews();
		applyLayoutSizes();
	}

	// ACTIVITY RESULT METHOD
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles results from the crop library's started activities.
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK and crop error results go on to the pick and crop branches; every other
		// result is logged and ignored.
		if (resultCode != RESULT_OK && resultCode != Crop.RESULT_ERROR) {
			// Cancelled and other result codes are only logged.
			Log.d("onActivityResult-1->", "requestCode=" + requestCode + "\n resultCode=" + resultCode);
			return;
		}
		Log.d("onActivityResult-2->", "requestCode=" + requestCode + "\n resultCode=" + resultCode);
		// picked image → crop it; the cropped image comes back as a crop result
		if (requestCode == Crop.REQUEST_PICK) {
			// A pick result's data URI is sent straight to cropping.
			startCrop(data.getData());
		} else if (requestCode == Crop.REQUEST_CROP) {
			// Crop results, successful or failed, go to handleCropResult.
			handleCropResult(resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The same restart check as onCreate; when it returns true nothing is refreshed.
		if (restartIfPidChanged()) return;
		// show the saved avatar
		ImageUtils.loadAvatar(this, profileImage);
		// Rebuilds My Avatars when it is the checked tab, so a photo cropped while away appears on
		// return.
		if (tabGroup.getCheckedRadioButtonId() == ViewIds.myAvatarsTab) {
			populateCustomAvatars();
		}
	}

	/**
	 * Hides the soft keyboard using the window token of the activity's content root; if that root
	 * is missing nothing happens.
	 */
	public void hideKeyboard(Activity activity) {
		View view = activity.findViewById(android.R.id.content);
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}


	// Coming from assets
	public String readAssetFile(String filePath) {
		try {
			// Paths are relative to the assets "json" folder, so "gameavatars.json" opens
			// json/gameavatars.json.
			InputStream is = getAssets().open("json/" + filePath);

			// The buffer is sized from available() and filled by a single read call.
			int size = is.available();
			byte[] buffer = new byte[size];

			is.read(buffer);
			is.close();

			// Bytes are decoded as UTF-8 into the returned text.
			String content = new String(buffer, StandardCharsets.UTF_8);
			return content;

		} catch (IOException e)
		{
			e.printStackTrace();
			// A read error is printed and null is returned.
			return null;
		}
	}


}

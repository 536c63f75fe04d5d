/*
 * Compound input row made of an icon, a text field and, when an end drawable is given, an arrow
 * that makes the row act as a spinner. The constructors that take attributes read the styleable
 * into fields first, then init() inflates one of two layouts and applies those fields to the child
 * views. The public etEdittext and ivArrow let callers attach listeners and read text.
 */
package com.britelio.ldma.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.britelio.ldma.R;
import com.britelio.ldma.utils.LanguageUtil;
import com.britelio.ldma.utils.Utility;

public class EditTextWithLeftdrawableCenter extends LinearLayout {

	private String hint;
	/**
	 * A non-null endDrawable decides which layout init() inflates, so it must be set before init()
	 * runs.
	 */
	private Drawable iconDrawable, endDrawable;
	public EditTextErrorFixed etEdittext;
	private ImageView ivIcon;
	public ImageView ivArrow;
	private int inputType;
	private int maxLength;
	private boolean focusable, isSmall;

	/**
	 * Attributes are not read here, so the fields keep Java defaults: no hint or icon, input type
	 * 0, max length 0, not focusable, not small.
	 */
	public EditTextWithLeftdrawableCenter(Context context) {
		super(context);
		init();
	}

	public EditTextWithLeftdrawableCenter(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Must run before init(), which reads every field, including endDrawable to pick the
		// layout.
		extractCustomAttributes(context, attrs);
		init();

	}

	/**
	 * Attributes are read from the EditTextWithLeftdrawableCenter styleable. Defaults are input type
	 * TYPE_CLASS_TEXT, max length 100, focusable true and isSmall false.
	 */
	private void extractCustomAttributes(Context context, AttributeSet attrs) {
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.EditTextWithLeftdrawableCenter, 0, 0);

		hint = ta.getString(R.styleable.EditTextWithLeftdrawableCenter_hint);
		iconDrawable = ta
				.getDrawable(R.styleable.EditTextWithLeftdrawableCenter_iconDrawable);
		// in xml if you provide endDrawable here, then it would be a spinner
		endDrawable = ta
				.getDrawable(R.styleable.EditTextWithLeftdrawableCenter_endDrawable);
		inputType = ta.getInt(
				R.styleable.EditTextWithLeftdrawableCenter_inputType, InputType.TYPE_CLASS_TEXT);
		maxLength = ta.getInteger(
				R.styleable.EditTextWithLeftdrawableCenter_maxLength, 100);
		focusable = ta.getBoolean(
				R.styleable.EditTextWithLeftdrawableCenter_focusable, true);
		isSmall = ta.getBoolean(R.styleable.EditTextWithLeftdrawableCenter_isSmall, false);

		// The TypedArray goes back to the framework pool, so it must not be read after this.
		ta.recycle();
	}

	public EditTextWithLeftdrawableCenter(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		extractCustomAttributes(context, attrs);
		init();
	}

	/**
	 * Method that initialize View
	 */
	private void init() {
		if (endDrawable != null) {
			inflate(getContext(), R.layout.spinner_with_leftdrawable_center,
					this);
		} else {
			inflate(getContext(), R.layout.edit_text_with_leftdrawable_center,
					this);
		}
		// Both layouts must define etEdittext and ivIcon, and etEdittext must be an
		// EditTextErrorFixed or the cast throws.
		etEdittext = (EditTextErrorFixed) findViewById(R.id.etEdittext);
		ivIcon = (ImageView) findViewById(R.id.ivIcon);
		
		if (hint != null) {
			etEdittext.setHint(hint);
		}
		if (iconDrawable != null) {
			ivIcon.setImageDrawable(iconDrawable);
		}
		if (endDrawable != null) {
			ivArrow = (ImageView) findViewById(R.id.ivArrow);
			// ivArrow exists only in the spinner layout; tapping it forwards to the text field's
			// click listener, so the arrow and the field open the same picker.
			ivArrow.setOnClickListener(new OnClickListener() {
				

				@Override
				public void onClick(View v) {
					etEdittext.callOnClick();
				}
			});

			ivArrow.setImageDrawable(endDrawable);
		}
		// Only this exact flag combination matches; adding another flag, for example
		// TYPE_TEXT_FLAG_CAP_SENTENCES, skips the 100-line setting.
		if (inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE)) {
			etEdittext.setLines(100);
		}
		
		etEdittext.setInputType(inputType);
		// Replaces any filters from the layout with one length cap; with the default of 100,
		// typing or pasting past 100 characters is cut off.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(maxLength);
		etEdittext.setFilters(FilterArray);

		// Arabic text is right-aligned; a null or any other locale falls through to left
		// alignment.
		if (LanguageUtil.getLocale(Utility.getApplicationContext()) != null
				&& LanguageUtil.getLocale(Utility.getApplicationContext())
						.equals("ar")) {

			etEdittext.setGravity(Gravity.RIGHT
					| Gravity.CENTER_VERTICAL);

		} else {
			etEdittext.setGravity(Gravity.LEFT
					| Gravity.CENTER_VERTICAL);
		}

		etEdittext.setFocusable(focusable);
		// Zero widths with weights 2 and 6 split the free width 2:6, so if these are the only
		// weighted children the icon gets a quarter and the field three quarters.
		if(isSmall)
		{
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT);
			iconParams.weight = 2.0f;
			ivIcon.setLayoutParams(iconParams);
			
			LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT);
			editTextParams.weight = 6.0f;
			etEdittext.setLayoutParams(editTextParams);
		}
	}
	
	
}

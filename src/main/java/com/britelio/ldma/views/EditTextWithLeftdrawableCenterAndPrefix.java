/*
 * Input row with an icon, a disabled prefix field and an editable text field, all inflated from
 * one layout. The attribute constructors read hint, icon, input type and max length from the
 * shared EditTextWithLeftdrawableCenter styleable, then init() applies them. Callers fill the
 * prefix text through the public tvPrefix.
 */
package com.britelio.ldma.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.britelio.ldma.R;

public class EditTextWithLeftdrawableCenterAndPrefix extends LinearLayout {

	private String hint;
	private Drawable iconDrawable;
	public EditText etEdittext;
	/**
	 * An EditText, not a TextView, but init() disables it so it only shows the prefix.
	 */
	public EditText tvPrefix;
	private ImageView ivIcon;
	/**
	 * These initializers give the context-only constructor, which reads no attributes, text input
	 * and a 100-character cap.
	 */
	private int inputType = InputType.TYPE_CLASS_TEXT;
	private int maxLength = 100;

	public EditTextWithLeftdrawableCenterAndPrefix(Context context) {
		super(context);
		init();
	}

	public EditTextWithLeftdrawableCenterAndPrefix(Context context,
			AttributeSet attrs) {
		super(context, attrs);

		extractCustomAttributes(context, attrs);
		init();

	}

	/**
	 * Reuses the EditTextWithLeftdrawableCenter styleable. Here the input type
	 * defaults to TYPE_CLASS_TEXT, and the max length defaults to 100.
	 */
	private void extractCustomAttributes(Context context, AttributeSet attrs) {
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.EditTextWithLeftdrawableCenter, 0, 0);

		hint = ta.getString(R.styleable.EditTextWithLeftdrawableCenter_hint);
		iconDrawable = ta
				.getDrawable(R.styleable.EditTextWithLeftdrawableCenter_iconDrawable);
		inputType = ta.getInt(
				R.styleable.EditTextWithLeftdrawableCenter_inputType,
				InputType.TYPE_CLASS_TEXT);
		maxLength = ta.getInteger(
				R.styleable.EditTextWithLeftdrawableCenter_maxLength, 100);
		ta.recycle();
	}

	public EditTextWithLeftdrawableCenterAndPrefix(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		extractCustomAttributes(context, attrs);
		init();
	}

	/**
	 * Method that initialize View
	 */
	private void init() {
		// There is no spinner variant, locale-based gravity or focusable switch here, unlike
		// EditTextWithLeftdrawableCenter.
		inflate(getContext(),
				R.layout.edit_text_with_leftdrawable_center_and_prefix, this);

		etEdittext = (EditText) findViewById(R.id.etEdittext);
		tvPrefix = (EditText) findViewById(R.id.tvPrefix);

		ivIcon = (ImageView) findViewById(R.id.ivIcon);
		if (hint != null) {
			etEdittext.setHint(hint);
		}
		if (iconDrawable != null) {
			ivIcon.setImageDrawable(iconDrawable);
		}
		etEdittext.setInputType(inputType);
		tvPrefix.setEnabled(false);
		// The length cap applies only to etEdittext; the prefix has no filter.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(maxLength);
		etEdittext.setFilters(FilterArray);

	}
	
}

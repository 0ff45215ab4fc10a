/*
 * Builds a labeled input row inside a RelativeLayout: an optional left image, a centre container
 * holding a small top label above the input, an optional second text line under the input, and an
 * optional right image. Only the constructors that take an AttributeSet create the child views;
 * the context-only constructor leaves every child field null. Text changes on the input drive
 * setShowHint, which slides and fades the top label in or out, and, with the second line enabled,
 * resize this view between two fixed heights. When the field is declared non-editable, the input
 * is the nested EllipsizingTextView, which shortens its text itself while drawing and keeps the
 * full string for getText.
 */
package com.mirezo.freemeso.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.util.DeviceUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.animation.AnimatorProxy;

import java.util.ArrayList;
import java.util.List;

public class LabeledEditText extends RelativeLayout {

	/**
	 * 默认样式常量
	 */
	private static final String DEFAULT_TOP_COLOR = "#999999";
	/**
	 * Top and bottom text sizes are in dp; they pass through DeviceUtil.dp2px and are then applied
	 * as pixel sizes.
	 */
	private static final int DEFAULT_TOP_SIZE = 10;
	private static final int DEFAULT_BOTTOM_SIZE = 15;
	private static final String DEFAULT_BOTTOM_COLOR = "#444444";
	private static final String DEFAULT_BOTTOM_HINT_COLOR = "#999999";
	/**
	 * Image margins are in dp and converted with dip2px; they apply only when the matching margin
	 * attribute is absent.
	 */
	private static final int DEFAULT_IMG_MARGIN_LEFT = 16;
	private static final int DEFAULT_IMG_MARGIN_RIGHT = 16;

	private static final int DEFAULT_CENTER_MARGIN = 12;

	/**
	 * Used as the top margin of the input and of the second line, assigned directly as pixels with
	 * no dp conversion.
	 */
	private static final int DEFAULT_TEXTVIEW_MARGIN_EDITTEXT = 6;

	/**
	 * Row heights in dp, written into this view's own layout params by the text watcher: the
	 * single height when the second line is hidden, the double height when it is shown.
	 */
	private static final int DEFAULT_SINGLE_TEXT_HEIGHT = 54;

	private static final int DEFAULT_DOUBLE_TEXT_HEIGHT = 74;
	/**
	 * 是否在输入框下方显示第二行文字
	 */
	private boolean hasDoubleText = false;
	/**
	 * Stays null unless fletHasDoubleText was true, so setText(String, String) and getmDoubleText
	 * depend on that attribute.
	 */
	private TextView mDoubleText;

	private ImageView mImgRight;
	private ImageView mImgLeft;

	private Context mContext;
	private RelativeLayout mContainer;
	private TextView mHintTextView;
	/**
	 * Typed as TextView because it holds either an EditText or an EllipsizingTextView, depending
	 * on etEditable.
	 */
	private TextView mEditText;

	/**
	 * Read from fletEditable, defaulting to true; it picks the input class and makes disposeFocus
	 * do nothing when false.
	 */
	private boolean etEditable;

	public LabeledEditText(Context context) {
		super(context);
		mContext = context;
	}

	public LabeledEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setAttributes(attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public LabeledEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		setAttributes(attrs);
	}

	/**
	 * 设置样式，属性
	 * 
	 * @param attrs
	 */
	private void setAttributes(AttributeSet attrs) {
		// The TypedArray is read by both init methods and recycled only afterwards, so no
		// attribute may be read after recycle.
		setBackgroundColor(Color.WHITE);
		// 处理自定义属性值
		TypedArray a = mContext.obtainStyledAttributes(attrs,
				R.styleable.ZRCustomFloatLabeledEditText);

		initImageView(a);
		initCenterText(a);

		a.recycle();
	}

	private void initCenterText(TypedArray a) {
		mContainer = new RelativeLayout(mContext);
		mContainer.setId(R.id.fl_container_flet);
		LayoutParams containerParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The container sits between the two image ids and fills the width left between them, with
		// 12dp side margins by default.
		containerParam.addRule(RelativeLayout.RIGHT_OF, R.id.iv_left_flet);
		containerParam.addRule(RelativeLayout.LEFT_OF, R.id.iv_right_flet);
		containerParam.addRule(RelativeLayout.CENTER_VERTICAL);
		containerParam.leftMargin = a.getDimensionPixelSize(R.styleable.ZRCustomFloatLabeledEditText_fletContainerMarginLeft,
				dip2px(DEFAULT_CENTER_MARGIN));
		containerParam.rightMargin = a.getDimensionPixelSize(R.styleable.ZRCustomFloatLabeledEditText_fletContainerMarginRight,
				dip2px(DEFAULT_CENTER_MARGIN));
		addView(mContainer, containerParam);

		initTextView(a);
		initEditText(a);

	}

	/**
	 * TextView
	 * 
	 * @param a
	 */
	private void initTextView(TypedArray a) {
		mHintTextView = new TextView(mContext);
		mHintTextView.setId(R.id.tv_hint_flet);
		
		String strHint = a.getString(R.styleable.ZRCustomFloatLabeledEditText_fletTopText);
		// A missing or empty top-text attribute becomes "".
		mHintTextView.setText(TextUtils.isEmpty(strHint) ? "" : a.getString(R.styleable.ZRCustomFloatLabeledEditText_fletTopText));
		mHintTextView
				.setTextColor(a
						.getColor(
								R.styleable.ZRCustomFloatLabeledEditText_fletTopTextColor,
								Color.parseColor(DEFAULT_TOP_COLOR)));
		mHintTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(
				R.styleable.ZRCustomFloatLabeledEditText_fletTopTextSize,
				DeviceUtil.dp2px(DEFAULT_TOP_SIZE)));
		// 设置属性初始为不可见，且透明度为0
		mHintTextView.setVisibility(GONE);
		// The label starts GONE and fully transparent, so the show animation in setShowHint fades
		// it up from alpha 0.
		AnimatorProxy.wrap(mHintTextView).setAlpha(0.0f);
		mContainer.addView(mHintTextView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	/**
	 * EditText
	 * 
	 * @param a
	 */
	private void initEditText(TypedArray a) {
		etEditable = a.getBoolean(R.styleable.ZRCustomFloatLabeledEditText_fletEditable, true);
		// The Integer.MAX_VALUE default leaves the width unlimited in ems unless the attribute is
		// set.
		int maxEms = a.getInteger(R.styleable.ZRCustomFloatLabeledEditText_fletTextMaxEms, Integer.MAX_VALUE);
		if (!etEditable) {
			// EllipsizingTextView ignores setEllipsize, so the call below has an effect only on
			// the EditText; the read-only view does its own truncation in onDraw.
			mEditText = new EllipsizingTextView(mContext);
		} else {
			mEditText = new EditText(mContext);
		}
		mEditText.setId(R.id.et_input_flet);
		mEditText.setMaxLines(1);

		mEditText.setMaxEms(maxEms);
		mEditText.setEllipsize(TextUtils.TruncateAt.END);

		// setBackground exists from API 16; older platforms use the deprecated
		// setBackgroundDrawable to remove the underline background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mEditText.setBackground(null);
		} else {
			mEditText.setBackgroundDrawable(null);
		}

		String hint = a.getString(R.styleable.ZRCustomFloatLabeledEditText_fletBottomHint);
		if (!TextUtils.isEmpty(hint))
			mEditText.setHint(hint);
		// The watcher is attached before any text is set, so every later setText on the input
		// passes through it.
		setEditText();
		mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(
				R.styleable.ZRCustomFloatLabeledEditText_fletBottomTextSize,
				DeviceUtil.dp2px(DEFAULT_BOTTOM_SIZE)));
		mEditText
				.setHintTextColor(a
						.getColor(
								R.styleable.ZRCustomFloatLabeledEditText_fletBottomHintColor,
								Color.parseColor(DEFAULT_TOP_COLOR)));
		mEditText
				.setTextColor(a
						.getColor(
								R.styleable.ZRCustomFloatLabeledEditText_fletBottomTextColor,
								Color.parseColor(DEFAULT_BOTTOM_COLOR)));
		mEditText.setPadding(0, 0, 0, 0);
		// The input type defaults to TYPE_CLASS_TEXT and is applied to the read-only TextView as
		// well.
		mEditText
				.setInputType(a
						.getInt(R.styleable.ZRCustomFloatLabeledEditText_fletTextInputType,
								EditorInfo.TYPE_CLASS_TEXT));
		LayoutParams etParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		etParam.addRule(RelativeLayout.BELOW, R.id.tv_hint_flet);
		etParam.addRule(RelativeLayout.CENTER_VERTICAL);
		etParam.topMargin = DEFAULT_TEXTVIEW_MARGIN_EDITTEXT;
		mContainer.addView(mEditText, etParam);

		hasDoubleText = a
				.getBoolean(
						R.styleable.ZRCustomFloatLabeledEditText_fletHasDoubleText,
						false);
		if (hasDoubleText) {
			mDoubleText = new EllipsizingTextView(mContext);
			mDoubleText.setId(R.id.tv_double_bottom);
			mDoubleText.setMaxLines(1);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				mDoubleText.setBackground(null);
			} else {
				mDoubleText.setBackgroundDrawable(null);
			}
			mDoubleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(
					R.styleable.ZRCustomFloatLabeledEditText_fletBottomTextSize,
					DeviceUtil.dp2px(DEFAULT_BOTTOM_SIZE)));
			mDoubleText
					.setTextColor(
							a.getColor(
									R.styleable.ZRCustomFloatLabeledEditText_fletBottomTextColor,
									Color.parseColor(DEFAULT_BOTTOM_COLOR)));
			mDoubleText.setPadding(0, 0, 0, 0);

			LayoutParams doubleTextParam = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			doubleTextParam.addRule(RelativeLayout.BELOW, R.id.et_input_flet);
			doubleTextParam.topMargin = DEFAULT_TEXTVIEW_MARGIN_EDITTEXT;
			// The second line starts hidden; the input's text watcher shows it only once both
			// lines have text.
			mDoubleText.setVisibility(View.GONE);
			mContainer.addView(mDoubleText, doubleTextParam);
		}
	}

	/**
	 * 左右两侧img
	 * 
	 * @param a
	 */
	private void initImageView(TypedArray a) {

		mImgLeft = new ImageView(mContext);
		mImgLeft.setId(R.id.iv_left_flet);
		// WRAP_CONTENT is passed as the default to getDimensionPixelSize, so a missing size
		// attribute keeps wrap-content sizing.
		LayoutParams leftImgParam = new RelativeLayout.LayoutParams(
				a.getDimensionPixelSize(
						R.styleable.ZRCustomFloatLabeledEditText_fletLeftImageWidth,
						LayoutParams.WRAP_CONTENT),
				a.getDimensionPixelSize(
						R.styleable.ZRCustomFloatLabeledEditText_fletLeftImageHeight,
						LayoutParams.WRAP_CONTENT));
		leftImgParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftImgParam.addRule(RelativeLayout.CENTER_VERTICAL);
		leftImgParam.leftMargin = a.getDimensionPixelSize(
				R.styleable.ZRCustomFloatLabeledEditText_fletLeftImageMarginLeft,
				dip2px(DEFAULT_IMG_MARGIN_LEFT));
		Drawable leftDrawable = a
				.getDrawable(R.styleable.ZRCustomFloatLabeledEditText_fletLeftImage);
		// An image is visible only when its drawable attribute was given; otherwise it is GONE.
		if (leftDrawable != null) {
			mImgLeft.setImageDrawable(leftDrawable);
			mImgLeft.setVisibility(VISIBLE);
		} else
			mImgLeft.setVisibility(GONE);

		addView(mImgLeft, leftImgParam);

		mImgRight = new ImageView(mContext);
		mImgRight.setId(R.id.iv_right_flet);
		LayoutParams rightImgParam = new RelativeLayout.LayoutParams(
				a.getDimensionPixelSize(
						R.styleable.ZRCustomFloatLabeledEditText_fletRightImageWidth,
						LayoutParams.WRAP_CONTENT),
				a.getDimensionPixelSize(
						R.styleable.ZRCustomFloatLabeledEditText_fletRightImageHeight,
						LayoutParams.WRAP_CONTENT));
		rightImgParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightImgParam.addRule(RelativeLayout.CENTER_VERTICAL);
		rightImgParam.rightMargin = a.getDimensionPixelSize(
				R.styleable.ZRCustomFloatLabeledEditText_fletRightImageMarginRight,
				dip2px(DEFAULT_IMG_MARGIN_RIGHT));
		Drawable rightDrawable = a
				.getDrawable(R.styleable.ZRCustomFloatLabeledEditText_fletRightImage);
		if (rightDrawable != null) {
			mImgRight.setImageDrawable(rightDrawable);
			mImgRight.setVisibility(VISIBLE);
		} else
			mImgRight.setVisibility(GONE);

		addView(mImgRight, rightImgParam);

	}

	/**
	 * 设置输入信息
	 */
	private void setEditText() {

		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// While the input has focus, text changes do not toggle the label; focus handling
				// is left to setFocusChangeListenerAvailable.
				if (!mEditText.isFocused()) {
					setShowHint(!TextUtils.isEmpty(editable));
				}
				// The second line and the 74dp height are used only when both the second line and
				// the input are non-empty; every other case hides it and sets 54dp. At density 2.0
				// that is 148px or 108px. This assumes this view already has layout params, since
				// getLayoutParams is dereferenced directly.
				if (hasDoubleText) {
					if (!TextUtils.isEmpty(mDoubleText.getText())) {
						if (!TextUtils.isEmpty(editable)) {
							mDoubleText.setVisibility(View.VISIBLE);
							android.view.ViewGroup.LayoutParams param = LabeledEditText.this
									.getLayoutParams();
							param.height = dip2px(DEFAULT_DOUBLE_TEXT_HEIGHT);
							LabeledEditText.this.setLayoutParams(param);
						} else {
							mDoubleText.setVisibility(View.GONE);
							android.view.ViewGroup.LayoutParams param = LabeledEditText.this
									.getLayoutParams();
							param.height = dip2px(DEFAULT_SINGLE_TEXT_HEIGHT);
							LabeledEditText.this.setLayoutParams(param);
						}
					} else {
						mDoubleText.setVisibility(View.GONE);
						android.view.ViewGroup.LayoutParams param = LabeledEditText.this
								.getLayoutParams();
						param.height = dip2px(DEFAULT_SINGLE_TEXT_HEIGHT);
						LabeledEditText.this.setLayoutParams(param);
					}
				}
			}
		});

		// Text present at construction shows the label at once, without animation.
		if (!TextUtils.isEmpty(mEditText.getText())) {
			mHintTextView.setVisibility(VISIBLE);
		}
	}

	private void onFocusChanged(boolean focus) {
		if (focus) {
			if (mHintTextView.getVisibility() == VISIBLE)
				ObjectAnimator.ofFloat(mHintTextView,
						"alpha", 0.33f, 1.0f)
						.start();
		} else {
			if (mHintTextView.getVisibility() == VISIBLE) {
				AnimatorProxy.wrap(mHintTextView).setAlpha(1.0f);
				ObjectAnimator.ofFloat(mHintTextView,
						"alpha", 1.0f, 0.33f)
						.start();
			}
		}
	}

	/**
	 * 顶部提示文字的显示/隐藏动画
	 * 
	 * @param show
	 */
	private void setShowHint(final boolean show) {
		AnimatorSet animatorSetBefore = null;
		AnimatorSet objectAnimatorSetAfter = null;

		// Animates only on a real state change: visible and asked to hide, or not visible and
		// asked to show; any other call leaves animatorSet null and does nothing. The slide offset
		// is an eighth of the label height in integer pixels, for example 40px gives 5px.
		if (mHintTextView.getVisibility() == VISIBLE && !show) {
			animatorSetBefore = new AnimatorSet();
			AnimatorSet.Builder builder = animatorSetBefore.play(ObjectAnimator
					.ofFloat(
							mHintTextView,
							"translationY",
							0,
							mHintTextView.getHeight() / 8));
			builder.with(ObjectAnimator.ofFloat(mHintTextView,
					"alpha", 1f, 0f));
		} else if (mHintTextView.getVisibility() != VISIBLE && show) {
			objectAnimatorSetAfter = new AnimatorSet();
			AnimatorSet.Builder builder = objectAnimatorSetAfter.play(ObjectAnimator
					.ofFloat(
							mHintTextView,
							"translationY",
							mHintTextView.getHeight() / 8, 0));
			if (mEditText.isFocused()) {
				builder.with(ObjectAnimator.ofFloat(mHintTextView,
						"alpha", 0.0f, 1.0f));
			} else {
				builder.with(ObjectAnimator.ofFloat(mHintTextView,
						"alpha", 0f, 1f));
			}
		}
		final AnimatorSet animatorSet = objectAnimatorSetAfter == null ? animatorSetBefore
				: objectAnimatorSetAfter;
		if (animatorSet != null) {
			// On start the label is made visible so it is drawn while it fades. When hiding, the
			// input turns INVISIBLE, which keeps its space, for the length of the animation.
			animatorSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
					mHintTextView.setVisibility(VISIBLE);
					if (!show) {
						mEditText.setVisibility(INVISIBLE);
					}
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					// The end state is written explicitly, as GONE at alpha 0 or VISIBLE at alpha
					// 1, so later calls see a settled visibility.
					mHintTextView.setVisibility(show ? VISIBLE : GONE);

					AnimatorProxy.wrap(mHintTextView).setAlpha(
							show ? 1.0f : 0f);

					if (!show) {
						mEditText.setVisibility(VISIBLE);
					}
				}
			});
			animatorSet.start();
		}
	}

	/**
	 * 设置顶部提示文字
	 * 
	 * @param text
	 */
	public void setTopHint(CharSequence text) {
		mHintTextView.setText(TextUtils.isEmpty(text) ? "" : text);
	}

	/**
	 * 设置底部提示文字
	 * 
	 * @param text
	 */
	public void setBottomHint(CharSequence text) {
		mEditText.setHint(TextUtils.isEmpty(text) ? "" : text);
	}

	/**
	 * Returns the top label's text, not the input's hint.
	 */
	public CharSequence getHint() {
		return mHintTextView.getText();
	}

	/**
	 * 设置底部信息
	 * 
	 * @param text
	 */
	public void setText(String text) {
		// Null or empty input becomes "", and setting the text fires all text watchers on the
		// input.
		if (TextUtils.isEmpty(text)) {
			mEditText.setText("");
		} else {
			mEditText.setText(text);
		}
	}

	/**
	 * 暴露给外面设置2行不用样式信息
	 * 
	 * @param editextText
	 * @param doubleText
	 */
	public void setText(String editextText, String doubleText) {
		// The second line is set first, so the input watcher triggered by the next line sees the
		// new second-line text when it picks visibility and height. This requires the second line
		// to have been enabled.
		mDoubleText.setText(TextUtils.isEmpty(doubleText) ? "" : doubleText);
		mEditText.setText(TextUtils.isEmpty(editextText) ? "" : editextText);
	}

	public String getText() {
		// Whitespace-only input is returned as "". A non-editable field gives its full text, not the
		// shortened one it draws.
		CharSequence text = mEditText instanceof EllipsizingTextView && ((EllipsizingTextView) mEditText).fullText != null
				? ((EllipsizingTextView) mEditText).fullText : mEditText.getText();
		String str = text.toString().trim();
		return TextUtils.isEmpty(str) ? "" : str;
	}

	/**
	 * Rounds to nearest by adding 0.5 before truncation; for example, 12dp at density 1.5 gives
	 * 18.5, which becomes 18px.
	 */
	private int dip2px(float dpValue) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		if (dpValue == (float) 0) {
			return 0;
		}
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * One shared slot: each addTextChangedListener call adds another forwarding TextWatcher, but
	 * every one of them forwards to the most recent watcher. After two calls, the latest watcher
	 * receives each event twice.
	 */
	private LabeledTextWatcher mTextWatcher;

	/**
	 * 重写TextWatcher
	 */
	public interface LabeledTextWatcher {

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after);

		public void onTextChanged(CharSequence s, int start, int before,
				int count);

		public void afterTextChanged(Editable s);
	}

	public void addTextChangedListener(LabeledTextWatcher watcher) {

		if (watcher == null) {
			return;
		}
		mTextWatcher = watcher;
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				mTextWatcher.beforeTextChanged(s, start, count, after);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				mTextWatcher.onTextChanged(s, start, before, count);
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Unlike the internal watcher, this one toggles the label whatever the focus
				// state, then notifies the caller.
				setShowHint(!TextUtils.isEmpty(s));

				mTextWatcher.afterTextChanged(s);
			}
		});
	}

	public void setSelection(int index) {
		// Has effect only for the editable input; the read-only view has no cursor.
		if (mEditText instanceof EditText) {
			((EditText) mEditText).setSelection(index);
		}
	}

	public ImageView getmImgRight() {
		return mImgRight;
	}

	/**
	 * Only replaces the field; the image view already placed in the layout is unchanged.
	 */
	public void setmImgRight(ImageView mImgRight) {
		this.mImgRight = mImgRight;
	}

	public ImageView getmImgLeft() {
		return mImgLeft;
	}

	public void setmImgLeft(ImageView mImgLeft) {
		this.mImgLeft = mImgLeft;
	}

	/**
	 * 外部设置的点击事件转移焦点VIEW
	 */
	public void disposeFocus(final View view) {
		// Returns early for a read-only field, a null target or a missing input.
		if (!etEditable) {
			return;
		}
		if (view == null) {
			return;
		}
		if (mEditText == null) {
			return;
		}

		// Moves focus onto the given view so the input does not take it first.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.requestFocusFromTouch();

		// The first click on this layout releases focus from the target view and then removes this
		// listener, so it runs once.
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (view != null) {
					view.setFocusable(false);
					view.setFocusableInTouchMode(false);
					view.clearFocus();
				}
				v.setOnClickListener(null);
			}
		});
		mEditText.setOnTouchListener(new View.OnTouchListener() {

			int touchFlag = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Counts touch events on the input while this layout has a click listener. The
				// second event, usually the UP of the first tap after DOWN, fires that click. The
				// counter never resets, so it fires once per disposeFocus call. Returning false
				// lets the input handle the touch normally.
				if (LabeledEditText.this.hasOnClickListeners()) {
					touchFlag++;
					if (touchFlag == 2) {
						LabeledEditText.this.callOnClick();
					}
				}
				return false;
			}
		});
	}

	/**
	 * Returns the live input view, which is an EllipsizingTextView when the field is read-only.
	 */
	public TextView getTextView() {
		return mEditText;
	}

	public TextView getmDoubleText() {
		return mDoubleText;
	}

	/**
	 * 是否响应EditText获取失去焦点
	 */
	boolean makeValid;

	public void setFocusChangeListenerAvailable(boolean makeValid) {
		this.makeValid = makeValid;
		// Passing false only records the flag; it does not remove a listener installed by an
		// earlier true call.
		if (makeValid) {
			mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Acts only while the input is empty: gaining focus shows the label and losing
					// focus hides it.
					if (TextUtils.isEmpty(getText())) {
						if (hasFocus) {
							setShowHint(true);
						} else {
							setShowHint(false);
						}
					}
				}
			});
		}
	}

	public void setEditTextFocusable(boolean focusable) {
		mEditText.setFocusable(focusable);
		mEditText.setFocusableInTouchMode(focusable);
		// Requesting focus while making the input focusable, and clearing it otherwise, keeps
		// focus state consistent with the new flag.
		if (focusable) {
			mEditText.requestFocus();
		} else {
			mEditText.clearFocus();
		}
	}

	/**
	 * 对于横向超出输入框的文字，隐藏它的处理方法
	 * 
	 */
	private static class EllipsizingTextView extends TextView {

		/**
		 * 即将赋予此View的事件处理器。
		 * 
		 */
		public interface EllipsizeListener {
			void ellipsizeStateChanged(boolean ellipsized);
		}

		private static final String ELLIPSIS = "...";

		/**
		 * Notified only when the ellipsized state flips, from resetText.
		 */
		private final List<EllipsizeListener> ellipsizeListeners = new ArrayList<EllipsizeListener>();
		private boolean isEllipsized;
		private boolean isStale;
		/**
		 * Set around resetText's own setText so onTextChanged does not overwrite fullText with the
		 * shortened string.
		 */
		private boolean programmaticChange;
		private String fullText;
		/**
		 * -1 means no limit and skips truncation; setMaxLines replaces it, and initEditText sets
		 * 1.
		 */
		private int maxLines = -1;
		private float lineSpacingMultiplier = 1.0f;
		private float lineAdditionalVerticalPadding = 0.0f;

		public EllipsizingTextView(Context context) {
			super(context);
		}

		public EllipsizingTextView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public EllipsizingTextView(Context context, AttributeSet attrs,
				int defStyle) {
			super(context, attrs, defStyle);
		}

		public void addEllipsizeListener(EllipsizeListener listener) {
			// A null listener is rejected with NullPointerException.
			if (listener == null)
				throw new NullPointerException();

			this.ellipsizeListeners.add(listener);
		}

		public void removeEllipsizeListener(EllipsizeListener listener) {
			this.ellipsizeListeners.remove(listener);
		}

		public boolean isEllipsized() {
			return this.isEllipsized;
		}

		@Override
		public void setMaxLines(int maxLines) {
			super.setMaxLines(maxLines);
			this.maxLines = maxLines;
			// Marks the text stale so the next onDraw recomputes the shortened text.
			this.isStale = true;
		}

		@Override
		public int getMaxLines() {
			return this.maxLines;
		}

		@Override
		public void setLineSpacing(float add, float mult) {
			// Kept so the measuring layouts in createWorkingLayout use the same line spacing as
			// the view.
			this.lineAdditionalVerticalPadding = add;
			this.lineSpacingMultiplier = mult;
			super.setLineSpacing(add, mult);
		}

		@Override
		protected void onTextChanged(CharSequence text, int start,
				int lengthBefore, int lengthAfter) {
			super.onTextChanged(text, start, lengthBefore, lengthAfter);
			if (!this.programmaticChange) {
				this.fullText = text.toString();
				this.isStale = true;
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Truncation is recomputed only when stale. The platform ellipsizing is cleared
			// through super, because this class's setEllipsize does nothing.
			if (this.isStale) {
				super.setEllipsize(null);
				resetText();
			}
			super.onDraw(canvas);
		}

		@Override
		public void setEllipsize(TextUtils.TruncateAt where) {
		}

		private void resetText() {
			int maxLines = getMaxLines();
			String workingText = this.fullText;
			boolean ellipsized = false;
			if (maxLines != -1) {
				Layout layout = createWorkingLayout(workingText);
				Layout ellipsisLayout = createWorkingLayout(ELLIPSIS);
				int textWidth = layout.getWidth();
				float ellipLineWidth = ellipsisLayout.getLineWidth(0);
				if (layout.getLineCount() > maxLines) {
					int lineEnd = layout.getLineEnd(maxLines - 1);
					workingText = this.fullText.substring(0, lineEnd);
					float lineWidth = layout.getLineWidth(0);
					int len = 0;

					// 逐个去掉末尾字符，直到第一行宽度不超过可用宽度
					while (lineWidth > textWidth) {
						++len;
						workingText = this.fullText.substring(0, lineEnd - len);
						lineWidth = createWorkingLayout(workingText).getLineWidth(0);
					}
					// 计算需要去掉多少个末尾字符才能放下省略号
					int lastNum = 0;
					for (int i = 1; i <= workingText.length(); i++) {
						String str = workingText.substring(workingText.length()
								- i, workingText.length());
						Layout newLayout = createWorkingLayout(str);
						float strWidth = newLayout.getLineWidth(0);
						if (strWidth > ellipLineWidth) {
							lastNum = i;
							break;
						}
					}
					workingText = workingText.substring(
							0,
							lineEnd - len - lastNum)
							+ ELLIPSIS;
					ellipsized = true;
				}
			}
			// The text is replaced only when it differs. Because isStale is cleared below, the
			// redraw that setText causes does not truncate again.
			if (!workingText.equals(getText())) {
				this.programmaticChange = true;
				try {
					setText(workingText);
				} finally {
					this.programmaticChange = false;
				}
			}
			this.isStale = false;
			if (ellipsized != this.isEllipsized) {
				this.isEllipsized = ellipsized;
				for (EllipsizeListener listener : this.ellipsizeListeners) {
					listener.ellipsizeStateChanged(ellipsized);
				}
			}
		}

		/**
		 * 获得当前按照text和paint描画后的layout布局
		 * 
		 * @param workingText
		 * @return
		 */
		private Layout createWorkingLayout(String workingText) {
			// Lays the text out at the view's current width minus horizontal padding, with
			// includepad off, to match how the text is drawn.
			return new StaticLayout(workingText, getPaint(), getWidth()
					- getPaddingLeft() - getPaddingRight(),
					Layout.Alignment.ALIGN_NORMAL, this.lineSpacingMultiplier,
					this.lineAdditionalVerticalPadding, false
			/* includepad */);
		}
	}

}

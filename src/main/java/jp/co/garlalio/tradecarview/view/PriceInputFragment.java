/*
 * A price picker that pairs a text field with a seek bar and a specify / not-specify radio pair,
 * keeps the two inputs in step, and holds the price inside a movable range from inputSpanMin to
 * inputSpanMax. Typing moves the seek bar through the text watcher. Dragging snaps to steps of
 * SEEK_BAR_DIVISION, clamps, and writes the text back. Leaving the field clamps typed values and
 * shows a toast. The owner hears every progress change and radio switch through
 * PriceInputListener, can narrow the range at any time with the span setters, and reads
 * NO_SPECIFIED from getValue while the not-specified button is checked.
 */
package jp.co.garlalio.tradecarview.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import jp.co.garlalio.tradecarview.view.util.StringUtils;

public class PriceInputFragment extends Fragment {
    /**
     * Floor for dragged values: snapping never leaves a dragged position under 100, whatever
     * inputSpanMin is.
     */
    public static int INPUT_PRICE_VALUE_MIN	= 100;
    /**
     * The seek bar's maximum, and the upper bound used when the arguments carry no span maximum.
     */
    public static int INPUT_PRICE_VALUE_MAX	= 50000;
    /**
     * Dragged positions are rounded down to a multiple of this, so 12345 becomes 12300.
     */
    public static int SEEK_BAR_DIVISION		= 100;
    /**
     * Returned by getValue while the price is not specified; callers test for it before using a
     * value.
     */
    public static int NO_SPECIFIED			= -1;

    public static final String BUNDLE_KEY_TITLE = "BUNDLE_KEY_TITLE";
    /**
     * Read with getInt, so a missing entry gives an initial price of 0.
     */
    public static final String BUNDLE_KEY_PRICE_VALUE = "BUNDLE_KEY_PRICE_VALUE";
    public static final String BUNDLE_KEY_SPAN_MAX = "BUNDLE_KEY_SPAN_MAX";
    public static final String BUNDLE_KEY_SPAN_MIN = "BUNDLE_KEY_SPAN_MIN";

	/**
	 * onPriceChanged fires on every progress change, whether from the user or from code;
	 * onSeekbarChangerBefore fires on each touch event on the seek bar, before the touch is
	 * judged; the other two follow the radio buttons.
	 */
	public interface PriceInputListener {
		public void onPriceChanged(int price);
		public void onSeekbarChangerBefore();
		public void onSelectNotSpecified();
		public void onSelectIsSpecified();
	}

	private EditText priceEditText;
	private SeekBar priceSeekBar;
	/**
	 * Set only by the radio handlers; it gates seek bar touches and getValue.
	 */
	private boolean isSpecified = false;
	private PriceInputListener listener;
	/**
	 * onCreateView always overwrites inputSpanMax, so a maximum set earlier is lost. inputSpanMin
	 * keeps its field value (0 or a setter value) unless a span-minimum argument is given.
	 */
	private int inputSpanMin;
	private int inputSpanMax;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_price_input, null);
		Bundle bundle = getArguments();

		// タイトルの設定
		String title = bundle.getString(BUNDLE_KEY_TITLE);
		TextView titleTextView = (TextView)view.findViewById(R.id.titleText);
		titleTextView.setText(title);

		RadioGroup radioGroup = (RadioGroup)view.findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Reads the group's checked id rather than checkedId; ids other than the two
				// buttons are ignored.
				switch (group.getCheckedRadioButtonId()) {
					case R.id.notSpecifiedButton:
						onSelectNotSpecified();
						break;
					case R.id.isSpecifiedButton:
						onSelectIsSpecified();
						break;
				}
			}
		});

		priceEditText = (EditText)view.findViewById(R.id.priceEditText);
		priceEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An empty field leaves the bar where it is. Non-empty text sets the progress,
				// which re-enters onProgressChanged with fromUser false and so reports the price
				// to the listener.
				String val = priceEditText.getText().toString();
				if (StringUtils.isNotEmpty(val)) {
					int value = Integer.parseInt(val);
					priceSeekBar.setProgress(value);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		priceEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// 各スピンを離れるときに相互の校正を掛ける
				// テキストボックス変更時はフォーカスの移動による処理をまわす
				if (!hasFocus) {
					// Runs only when focus leaves, and an empty field counts as 0. With a range of
					// 3000 to 20000, 2500 becomes 3000 and 25000 becomes 20000; the setText then
					// moves the bar through the watcher.
					int value = 0;
					String valStr = priceEditText.getText().toString();
					if (StringUtils.isNotEmpty(valStr)) {
						value = Integer.parseInt(valStr);
					}
					if (value < inputSpanMin) {
						Toast.makeText(getActivity(), "Cannot choose less than the minimum price.", Toast.LENGTH_SHORT).show();
						priceEditText.setText(Integer.toString(inputSpanMin));
					} else if (value > inputSpanMax) {
						Toast.makeText(getActivity(), "Cannot choose more than the maximum price.", Toast.LENGTH_SHORT).show();
						priceEditText.setText(Integer.toString(inputSpanMax));
					}
				}
			}
		});

		RadioButton button = (RadioButton)view.findViewById(R.id.notSpecifiedButton);
		// When this changes the selection it fires the radio listener, so the field starts enabled
		// and isSpecified is true.
		radioGroup.check(R.id.isSpecifiedButton);

		priceSeekBar = (SeekBar)view.findViewById(R.id.priceSeekBar);
		// The bar always spans 0 to INPUT_PRICE_VALUE_MAX; the narrower range is enforced by
		// clamping, not by the bar's maximum.
		priceSeekBar.setMax(INPUT_PRICE_VALUE_MAX);

        // 入力の最大値
		inputSpanMax = INPUT_PRICE_VALUE_MAX;
		// -1 marks an absent entry; any non-negative argument replaces the maximum.
		int spanMax = bundle.getInt(BUNDLE_KEY_SPAN_MAX, -1);
		if (spanMax > -1) {
			inputSpanMax = spanMax;
		}
		// 入力の最小値
		int spanMin = bundle.getInt(BUNDLE_KEY_SPAN_MIN, -1);
		if (spanMin > -1) {
			inputSpanMin = spanMin;
		}

		priceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// ユーザの操作によるものかを判断する
				if (fromUser) {
				// SEEK_BAR_DIVISION未満を切り捨て
				progress = progress / SEEK_BAR_DIVISION * SEEK_BAR_DIVISION;
				// Rounding comes before clamping. With a range of 3000 to 10000, a drag to 12345
				// rounds to 12300 and clamps to 10000; a drag to 50 rounds to 0, is raised to 100,
				// then to 3000.
				if (progress < INPUT_PRICE_VALUE_MIN) {
					// 下限未満であれば下限のまま
					progress = INPUT_PRICE_VALUE_MIN;
				}

				// 最大値を超える場合
				if (progress > inputSpanMax) {
					progress = inputSpanMax;
					// Moving the thumb back re-enters this callback with fromUser false, so the
					// listener hears the clamped value from that nested call and again below.
					seekBar.setProgress(progress);
				}
				// 最小値を下回る場合
				else if (progress < inputSpanMin) {
					progress = inputSpanMin;
					seekBar.setProgress(progress);
				}

				// The watcher then sets the same progress again.
				priceEditText.setText(Integer.toString(progress));
				}
				// This sits outside the fromUser branch, so changes made by code report their raw
				// progress too, and the owner relinks the paired range from them.
				if (listener != null) {
					listener.onPriceChanged(progress);
				}
			}
		});

		// 指定なしになっている場合はクリックできないようにする
		priceSeekBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (listener != null) {
					listener.onSeekbarChangerBefore();
				}
				// クリア
				clearTextFocus();
				// Clearing focus first runs the field's blur clamp. Returning true consumes the
				// touch and keeps the bar still while the price is unspecified (the toast shows
				// once per press, on ACTION_DOWN) or while the progress lies outside the range.
				// Otherwise false lets the SeekBar handle the drag.
				boolean result = true;
				// 指定なしになっている場合
				if (!isSpecified) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						Toast.makeText(getActivity(), "Change to \"Specify\".", Toast.LENGTH_SHORT).show();
					}
				}
				// 入力範囲の外
				else if (priceSeekBar.getProgress() > inputSpanMax || priceSeekBar.getProgress() < inputSpanMin) {
				}
				else {
					result = false;
				}
				return result;
			}
		});

		// デフォルト値
		int price = bundle.getInt(BUNDLE_KEY_PRICE_VALUE);
		// Runs after the bar is set up because the watcher moves the bar to this price.
		priceEditText.setText(Integer.toString(price));

		return view;
	}

	/**
	 * Called from the radio listener, including for the initial check.
	 */
	private void onSelectIsSpecified() {
		isSpecified = true;
		priceEditText.setEnabled(true);
		priceEditText.setTextColor(getResources().getColor(android.R.color.black));
		if (listener != null) {
			listener.onSelectIsSpecified();
		}
	}

	private void onSelectNotSpecified() {
		isSpecified = false;
		priceEditText.setTextColor(getResources().getColor(android.R.color.secondary_text_dark));
		priceEditText.setEnabled(false);
		if (listener != null) {
			listener.onSelectNotSpecified();
		}
	}

	/**
	 * @return inputSpanMin
	 */
	public int getInputSpanMin() {
		return inputSpanMin;
	}

	/**
	 * @param inputSpanMin 設定する inputSpanMin
	 */
	public void setInputSpanMin(int inputSpanMin) {
		// Only stored; the text and bar are not re-clamped until the next blur, drag or touch.
		this.inputSpanMin = inputSpanMin;
	}

	/**
	 * @return inputSpanMax
	 */
	public int getInputSpanMax() {
		return inputSpanMax;
	}

	/**
	 * @param inputSpanMax 設定する inputSpanMax
	 */
	public void setInputSpanMax(int inputSpanMax) {
		this.inputSpanMax = inputSpanMax;
	}

	/**
	 * @return listener
	 */
	public PriceInputListener getPriceInputChangeListener() {
		return listener;
	}

	/**
	 *  @param listener 設定する listener
	 */
	public void setPriceInputChangeListener(PriceInputListener listener) {
		this.listener = listener;
	}

	public void clearTextFocus() {
		priceEditText.clearFocus();
	}

	/**
	 * 現在の値を返す
	 */
	public int getValue() {
		int result;
		// 指定していない場合
		if (!isSpecified) {
			result = NO_SPECIFIED;
		} else	 {
			String valStr = priceEditText.getText().toString();
			// While specified, an empty field reads as 100.
			result = StringUtils.isNotEmpty(valStr) ? Integer.parseInt(valStr) : 100;
		}

		return result;
	}

	public void setValue(int value) {
		// Does nothing until onCreateView has made the field; after that the text change moves the
		// bar and reports the price.
		if (priceEditText != null) {
			priceEditText.setText(Integer.toString(value));
		}
	}
}

/*
 * Shows one image, loaded through AsyncImageView from the KEY_URL intent extra, under a fixed
 * title.
 */
package jp.co.garlalio.tradecarview.view;

import android.os.Bundle;

import jp.co.garlalio.tradecarview.view.widget.AsyncImageView;

/** 画像ファイル(B/Lコピーなど)閲覧画面Activity */
public class TcvImageFileShowActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("B/L Copy");
		setContentView(R.layout.activity_tcvimagefileshow);

		AsyncImageView imageView = (AsyncImageView) findViewById(R.id.imageView);
		// The URL is passed as given; a missing extra passes null.
		imageView.loadThumbanail(getIntent().getStringExtra("KEY_URL"));
	}

	@Override
	protected boolean isAdvancedSearchIconShown() {
		return false;
	}

	@Override
	String getAnalyticsTrackState() {
		return "B/Lコピー閲覧画面";
	}
}

/*
 * Shows one flash card as a pager page. create stores the card as a Serializable argument, and
 * onCreate reads it back, which also works when the system recreates the fragment from its
 * arguments. onCreateView inflates the layout, sets the title, and asks MainActivity to load the
 * image.
 */
package garvimex.com.animals;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ScreenSlidePageFragement extends Fragment {

	public static final String CARD_OBJ = "CARD";

	private FlashCard card;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The argument must have been set by create; without it getArguments returns null.
		card = (FlashCard) getArguments().getSerializable(CARD_OBJ);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout containing the card title and image.
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.flashcard_fragment, container, false);

		setCurrentResource(rootView);

		return rootView;
	}

	public void setCurrentResource(ViewGroup rootView) {



		TextView title = (TextView) rootView.findViewById(R.id.flashcard_title);

		title.setText(card.getName());

		// Images load only under MainActivity, because loadBitmap and its cache live there; under
		// any other activity only the title is set.
		if (MainActivity.class.isInstance(getActivity())) {

			Log.i(MainActivity.class.getSimpleName(), "Current Card :: " + card.getName());

			ImageView image = (ImageView) rootView.findViewById(R.id.image);

			Context context = image.getContext();

			// getIdentifier turns the card's image name into a drawable id and returns 0 when no
			// drawable has that name.
			final int resId = context.getResources().getIdentifier(card.getImage(), "drawable", context.getPackageName());

			((MainActivity) getActivity()).loadBitmap(resId, image);
		}

	}

	public static ScreenSlidePageFragement create(FlashCard card) {

		ScreenSlidePageFragement frag = new ScreenSlidePageFragement();

		Bundle args = new Bundle();

		// This requires FlashCard to be Serializable.
		args.putSerializable(CARD_OBJ, card);

		frag.setArguments(args);

		return frag;

	}
}

/*
 * Checks CardsParser against the bundled raw cards resource and against inline JSON. parse should
 * return the groups in order with each card's fields, findGroup should return the named group or
 * null, and malformed JSON should raise JSONException.
 */
package garvimex.com.animals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardsParserTest {

	/**
	 * Two groups, the second holding two cards, so index-based lookups can be checked; Lion's
	 * image differs from its audio so that swapped fields would be caught.
	 */
	private static final String TWO_GROUPS = "{\"group\":[{\"name\":\"Farm\",\"card\":[{\"name\":\"Cow\",\"audio\":\"cow\",\"image\":\"cow\"}]},"
			+ "{\"name\":\"Wild\",\"card\":[{\"name\":\"Lion\",\"audio\":\"lion\",\"image\":\"lion_pic\"},{\"name\":\"Duck\",\"audio\":\"duck\",\"image\":\"duck\"}]}]}";

	private static InputStream json(String text) {
		return new ByteArrayInputStream(text.getBytes());
	}

	private static InputStream cards() {
		// Returns a new stream on each call, so each parser call in a test gets its own.
		return RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.cards);
	}

	@Test
	public void findsAGroupOfTheShippedCardsByName() throws Exception {
		FlashCardGroup animals = CardsParser.findGroup(cards(), "Animals");
		assertEquals(6, animals.getCards().size());
		assertEquals("Horse", animals.getCard(5).getName());
		assertNull(CardsParser.findGroup(cards(), "Birds"));
	}

	@Test
	public void parsesEveryGroup() throws Exception {
		List<FlashCardGroup> groups = CardsParser.parse(json(TWO_GROUPS));
		assertEquals(2, groups.size());
		assertEquals("Wild", groups.get(1).getName());
		FlashCard lion = groups.get(1).getCard(0);
		assertEquals("Lion", lion.getName());
		assertEquals("lion", lion.getAudio());
		assertEquals("lion_pic", lion.getImage());
		assertEquals("Duck", CardsParser.findGroup(json(TWO_GROUPS), "Wild").getCard(1).getName());
	}

	@Test(expected = JSONException.class)
	public void badJsonThrows() throws Exception {
		// The outer object is never closed, so parsing must fail.
		CardsParser.parse(json("{\"group\": [ {\"name\": \"Farm\" } ]"));
	}
}

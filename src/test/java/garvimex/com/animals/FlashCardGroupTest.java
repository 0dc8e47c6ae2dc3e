/*
 * Unit tests for FlashCardGroup lookups, shuffling and random picking, and for QuizUtil building
 * quiz options from five fixed cards.
 */
package garvimex.com.animals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class FlashCardGroupTest {

	private final List<FlashCard> cards = Arrays.asList(new FlashCard("Cat", "cat", "cat"), new FlashCard("Dog", "dog", "dog"),
			new FlashCard("Cow", "cow", "cow"), new FlashCard("Lion", "lion", "lion"), new FlashCard("Duck", "duck", "duck"));

	@Test
	public void groupFindsShufflesAndPicksCards() {
		FlashCardGroup group = new FlashCardGroup("Animals");
		group.addAll(cards);
		assertSame(cards.get(3), group.getCardByName("Lion"));
		assertNull(group.getCardByName("Bird"));
		group.shuffle();
		// Comparing as sets checks that shuffling keeps the same cards, whatever their order.
		assertEquals(new HashSet<>(cards), new HashSet<>(group.getCards()));
		for (int i = 0; i < 50; i++) {
			assertTrue(cards.contains(group.randomPick()));
		}
	}

	@Test
	public void quizOptionsAreFourDistinctCardsWithTheAnswer() {
		// Repeated 50 times because options and picks are random, and a single run could pass by
		// chance.
		for (int i = 0; i < 50; i++) {
			List<FlashCard> options = QuizUtil.getOptions(cards.get(2), cards);
			// A set of size four proves the four options are distinct.
			assertEquals(4, new HashSet<>(options).size());
			assertTrue(options.contains(cards.get(2)));
			assertTrue(cards.containsAll(options));
			int n = QuizUtil.getRandomNumber(3);
			assertTrue(n >= 0 && n < 3);
		}
	}
}

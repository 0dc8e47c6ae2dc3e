/*
 * Holds a named, ordered list of flash cards that callers fill through addCard or addAll and read
 * by index, by name or at random. getCards returns the live list, so changes made through it, and
 * shuffle, alter what getCard returns.
 */
package garvimex.com.animals;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlashCardGroup implements Serializable {

	private String name;

	private List<FlashCard> cards;

	public FlashCardGroup(String name) {
		super();
		this.name = name;
		this.cards = new ArrayList<>();
	}

	public void addAll(List<FlashCard> cards) {
		this.cards.addAll(cards);
	}

	public List<FlashCard> getCards() {
		return cards;
	}

	public void addCard(FlashCard card) {
		this.cards.add(card);
	}

	public FlashCard getCard(int idx) {
		return this.cards.get(idx);
	}

	/**
	 * Linear scan that returns the first card whose name is exactly equal, or null when none
	 * matches.
	 */
	public FlashCard getCardByName(String name) {
		for (FlashCard card : cards) {
			if (card.getName().equals(name)) {
				return card;
			}
		}
		return null;
	}

	public void shuffle() {

		Collections.shuffle(cards);

	}

	public FlashCard randomPick() {
		// Math.random is in [0,1), so the index falls in 0..size-1; for example, size 4 with 0.9
		// gives index 3. An empty list makes get throw.
		int randomPick = (int) (Math.random() * cards.size());
		return cards.get(randomPick);
	}

	public String getName() {
		return name;
	}

}

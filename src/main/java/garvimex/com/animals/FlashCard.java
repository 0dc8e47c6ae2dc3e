/*
 * Serializable value holding a card's name and its audio and image names, set once by the
 * constructor and only read through getters.
 */
package garvimex.com.animals;

import java.io.Serializable;

public class FlashCard implements Serializable {

	private String name;

	private String audio;

	private String image;

	public FlashCard(String name, String audio, String image) {
		super();
		this.name = name;
		this.audio = audio;
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public String getAudio() {
		return audio;
	}

	public String getImage() {
		return image;
	}

}

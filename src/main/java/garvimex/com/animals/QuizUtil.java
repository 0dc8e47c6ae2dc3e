/*
 * Random helpers for quizzes that share one Random: getOptions returns the answer plus three other
 * distinct cards in shuffled order, and getRandomNumber picks a value in [0, limit).
 */
package garvimex.com.animals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class QuizUtil {

	private static final Random random = new Random();

	public static List<FlashCard> getOptions(final FlashCard answerCard,final List<FlashCard> cards){

		List<FlashCard> options = new ArrayList<>();

		options.add(answerCard);

		// The cards list must hold at least four distinct cards, compared by equals and counting
		// the answer, or this loop never ends.
		while(options.size()<4){

			FlashCard card  = cards.get(random.nextInt(cards.size()));

			if(!options.contains(card)){
				options.add(card);
			}

		}

		Collections.shuffle(options);


		return options;

	}

	public static int getRandomNumber(int limit){
		return random.nextInt(limit);
	}
	
	
}

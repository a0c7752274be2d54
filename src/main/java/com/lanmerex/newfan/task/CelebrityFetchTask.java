/*
 * Fetches news for a list of celebrities on a background thread and merges each celebrity's
 * results into the home activity's feed as they arrive. doInBackground hands the list to
 * fetchCelebrities, which calls NewsFetcher.getNews once per celebrity and publishes each batch.
 * onProgressUpdate then passes that batch to updateResults on the UI thread, which merges it into
 * activity.newsItems, sorts it, saves up to 20 items and gives the fragment the full feed. The
 * activity's newsItems list is the state read and replaced on every batch. When the run ends or is
 * cancelled, running is cleared and the activity is told to refresh its feed.
 */
package com.lanmerex.newfan.task;

import android.os.AsyncTask;

import com.lanmerex.newfan.HomeActivity;
import com.lanmerex.newfan.NewsFeedFragment;
import com.lanmerex.newfan.model.Celebrity;
import com.lanmerex.newfan.model.NewsItem;
import com.lanmerex.newfan.model.NewsList;
import com.lanmerex.newfan.services.NewsFetcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * AsyncTask is used raw, so parameters, progress values and the result are all Object at the type
 * level; the casts in doInBackground and onProgressUpdate restore the real list types.
 */
public class CelebrityFetchTask extends AsyncTask {

	/**
	 * Supplies the cancellation flag through userNewsTask, holds the shared newsItems list, and
	 * receives the saveNewsFeed and refreshNewsFeed calls.
	 */
	private HomeActivity activity;
	/**
	 * Receives the whole merged feed through setFeed after every batch.
	 */
	private NewsFeedFragment listener;
	/**
	 * Set to true on the worker thread when fetching starts and back to false on the UI thread in
	 * finishTask or onCancelled; construction leaves it false, so a task that was created but
	 * never executed reads false.
	 */
	public boolean running = false;
	
	
	/**
	 * One fetcher per task instance, reused for every getNews call in both loops.
	 */
	private NewsFetcher newsFetcher = new NewsFetcher();

	/**
	 * Only stores the two references; nothing is fetched until the task is executed.
	 */
	public CelebrityFetchTask(HomeActivity homeActivity,
			NewsFeedFragment newsFeedFragment) {
		this.activity = homeActivity;
		this.listener = newsFeedFragment;
	}

	/**
	 * Runs on the worker thread. Only params[0] is read, and any further elements are ignored. It
	 * always returns null, so the outcome reaches the feed only through the batches published
	 * along the way.
	 */
	protected Void fetchCelebrities(ArrayList<Celebrity>... params) {
		this.running = true;
		ArrayList<NewsItem> news = new ArrayList<NewsItem>();
		ArrayList<Celebrity> celebs = params[0];
		// Null and empty input take the same path: the six built-in entries below go into a new
		// list that replaces the given one.
		if (celebs == null || celebs.size() <= 0) {
			celebs = new ArrayList<Celebrity>();
			// Each built-in entry sets name, id, type, description and profile picture before it
			// is added, and the values are used exactly as written.
			Celebrity ex = new Celebrity();
			ex.setName("Salman Khan");
			ex.setCelebrityId("/m/01s0l0");
			ex.setType("Actor");
			ex.setDescription("Salman Khan is an Indian film actor, producer, television presenter, and philanthropist. The son of actor and screenwriter Salim Khan, Khan began his acting career with Biwi Ho To Aisi but it was his second film Maine Pyar Kiya in which he acted in a lead role that garnered him the Filmfare Award for Best Male Debut. Khan has starred in several commercially successful films, such as Saajan, Hum Aapke Hain Koun..!, Karan Arjun, Judwaa, Pyar Kiya To Darna Kya, Biwi No.1, and Hum Saath Saath Hain, having appeared in the highest grossing film nine separate years during his career, a record that remains unbroken.In 1999, Khan won the Filmfare Award for Best Supporting Actor for his extended guest appearance in Kuch Kuch Hota Hai. In 2011, he won the Screen Award for Best Actor for his performance in Dabangg and in 2013, he won the Best Actor Popular Choice for his performances in Ek Tha Tiger and Dabangg 2. Eight of the films he has acted in, have accumulated gross earnings of over 1 billion worldwide. He played leading roles in five consecutive blockbusters namely Dabangg, Ready, Bodyguard, Ek Tha Tiger, and Dabangg 2. He has starred in more than 80 Hindi films and thus far has established himself as a leading actor of Hindi cinema.");
			ex.setProfilePic("https://pbs.twimg.com/profile_images/838562307/IMG00882-20100416-0034.jpg");
			celebs.add(ex);

			Celebrity ex2 = new Celebrity();
			ex2.setName("Sachin Tendulkar");
			ex2.setCelebrityId("/m/0fszd");
			ex2.setType("Cricketer");
			ex2.setDescription("Sachin Ramesh Tendulkar AM is an Indian cricketer widely acknowledged as one of the greatest batsmen in cricket. In 2002, Wisden Cricketers' Almanack ranked him the second greatest Test batsman of all time, behind Don Bradman, and the second greatest one-day-international batsman of all time, behind Viv Richards. Tendulkar was a part of the 2011 Cricket World Cup winning Indian team in the later part of his career, his first such win in six World Cup appearances for India. He was also the recipient of \"Player of the Tournament\" award of the 2003 Cricket World Cup held in South Africa.Tendulkar won the 2010 Sir Garfield Sobers Trophy for cricketer of the year at the ICC awards. He has been recommended for the receipt of the Bharat Ratna award, in fact it has been speculated that the criteria for the award of the Bharat Ratna were changed to allow him receive the award. He is also a member of Rajya Sabha of Parliament of India. Tendulkar passed 30,000 runs in international cricket on 20 November 2009. On 5 December 2012, Tendulkar became first batsman in history to cross the 34,000 run aggregate in all formats of the game put together. At 36 years and 306 days, he became the first ever player to score a double-century in the history of ODIs. Two years later he became the first player to score 100 international centuries. As of June 2013, Tendulkar has played 662 matches in international cricket.");
			ex2.setProfilePic("https://pbs.twimg.com/profile_images/2504398687/344204969.jpg");

			celebs.add(ex2);
			// 01my95 Federer
			Celebrity ex3 = new Celebrity();
			ex3.setName("Roger Federer");
			ex3.setCelebrityId("/m/01my95");
			ex3.setType("Tennis Player");
			ex3.setDescription("Tennis player Roger Federer (IPA pronunciation: [ˈɹɑ.dʒər ˈfɛ.dər.ər]) (born August 8, 1981) is a Swiss tennis professional, currently ranked World No. 1. Many experts and many of his own tennis peers believe that Federer may be the greatest men's singles player of all time. Federer has won eleven Grand Slam men's singles titles in 33 appearances (all eleven coming in a record 17 consecutive appearances), three Tennis Masters Cup titles, and 14 ATP Masters Series titles. In 2004, the Swiss became the first man since 1988 to win three of four Grand Slam singles tournaments in the same year: the Australian Open, Wimbledon and U.S. Open. In 2006, he became the first and only male player to repeat this feat in the Open Era and also the first man in the Open Era to win at least ten singles tournaments in three consecutive years (2004 to 2006). He is also the only player ever to have won both the Wimbledon and U.S. Open singles titles in three consecutive years. In 2007, when he...");
			ex3.setProfilePic("https://pbs.twimg.com/profile_images/378800000563189497/1fe2057ff605dead24602c02f14e864d.jpeg");
			celebs.add(ex3);

			Celebrity ex4 = new Celebrity();
			ex4.setName("Katrina Kaif");
			ex4.setCelebrityId("/m/08ch36");
			ex4.setType("Actor");
			ex4.setDescription("Katrina Kaif is a British Indian actress and former model who appears in Indian films, mainly in the Hindi film industry. She has also appeared in Telugu and Malayalam films. Being a British citizen, she works in India on an employment visa.Kaif made her acting debut in 2003 with Kaizad Gustad's box office bomb Boom. The following year, she starred in the Telugu romantic comedy Malliswari, which emerged a financial success. In 2007, she earned commercial success in Bollywood with Vipul Shah's Namastey London and later received appreciation for her glamorous roles in a string of well received male-centric films like Partner, Race and Singh Is Kinng. Kaif subsequently gathered recognition for more prominent roles in films like New York, Raajneeti, Zindagi Na Milegi Dobara, Mere Brother Ki Dulhan and Ek Tha Tiger. Despite earning mixed reviews from critics for her acting prowess, she has established herself as a commercially successful actress of Hindi cinema.");
			ex4.setProfilePic("https://pbs.twimg.com/profile_images/2891836727/50b9ce8f2a94c6a920026884eb2c7384_bigger.jpeg");
			celebs.add(ex4);

			 Celebrity ex5 = new Celebrity();
			 ex5.setName("Taylor Swift");
			 ex5.setCelebrityId("/m/0dl567");
			 ex5.setType("Teen Pop Artist");
			 ex5.setDescription("Taylor Alison Swift is an American singer-songwriter. Raised in Wyomissing, Pennsylvania, Swift moved to Nashville, Tennessee at the age of fourteen to pursue a career in country music. She signed with the independent label Big Machine Records and became the youngest songwriter ever hired by the Sony/ATV Music publishing house. The release of Swift's eponymous debut album in 2006 established her as a country music star. \"Our Song\", her third single, made her the youngest person to single-handedly write and perform a number one song on the country chart. She received a Best New Artist nomination at the 2008 Grammy Awards.Swift's second album, Fearless, was released in 2008. Buoyed by the pop crossover success of the singles \"Love Story\" and \"You Belong with Me\", Fearless became the best-selling album of 2009 and was supported by an extensive concert tour. The record won four Grammy Awards, with Swift becoming the youngest ever Album of the Year winner. Swift's third album, 2010's Speak Now, sold over one million copies in its first week of US release and was supported by the Speak Now World Tour. The album's third single, \"Mean\", won two Grammy Awards. Swift's fourth album, Red, was released in 2012. Its opening US sales of 1.2 million were the highest recorded in a decade, with Swift becoming the only female artist to have two million-plus opening weeks. The singles \"We Are Never Ever Getting Back Together\" and \"I Knew You Were Trouble\" were worldwide hits. The Red Tour is visiting worldwide venues in 2013 and 2014.");
			 ex5.setProfilePic("https://pbs.twimg.com/profile_images/378800000666363207/3cb86ce0338da324a4b582e4c3167e66.jpeg");
			 celebs.add(ex5);
			
			 Celebrity ex6 = new Celebrity();
			 ex6.setName("Kim Kardashian");
			 ex6.setCelebrityId("/m/0261x8t");
			 ex6.setType("Celebrity");
			 ex6.setDescription("Kimberly Noel \"Kim\" Kardashian is an American television personality, fashion designer, model, and actress. Born and raised in Los Angeles, California, she first garnered media attention through her then-friend Paris Hilton. In 2007, Kardashian came to prominence after a sex tape with her then-boyfriend Ray J was leaked. Later that year, she and her family were commissioned to star in the reality television series Keeping Up with the Kardashians. Its success has led to the creation of spin-offs including Kourtney and Kim Take New York and Kourtney and Kim Take Miami. In 2010, Kardashian was named the highest-paid reality television personality, with estimated earnings of $6 million.In August 2011, Kardashian married basketball player Kris Humphries in a widely-publicized ceremony. However, following 72 days of marriage, she garnered significant criticism after filing for divorce that October. In June 2013, their divorce was finalized with an undisclosed settlement. Kardashian then began a relationship with rapper Kanye West in April 2012, gave birth to their daughter North West in June 2013, and later became engaged in October 2013.With sisters Kourtney and Khloé, Kardashian is involved in the retail and fashion industries. They have launched several clothing collections and fragrances, and additionally released the book Kardashian Konfidential in 2010.");
			 ex6.setProfilePic("https://pbs.twimg.com/profile_images/2344348679/d7fhjj1t1mms16iq0m1p.jpeg");
			 celebs.add(ex6);
			 
			// In this branch every fetched list is published as returned, one batch per built-in
			// entry, and activity.userNewsTask is never checked.
			for (Celebrity celebrity : celebs) {
				news = newsFetcher.getNews(celebrity);
				// Passing an ArrayList array makes that array the varargs array itself, so the
				// values reaching onProgressUpdate have the runtime type ArrayList[] and its cast
				// succeeds; values[0] is this batch.
				publishProgress(new ArrayList[]{news});
			}

		} else {
			for (Celebrity celebrity : celebs) {
				// The flag comes from activity.userNewsTask, not from this instance, and it is
				// checked only before each fetch. A getNews call already under way when that task
				// is cancelled still finishes, and its batch is still published.
				if (activity.userNewsTask.isCancelled()) {
					System.out.println("task is cancelled");
					// Returning early still ends doInBackground normally. Whether onPostExecute or
					// onCancelled runs next depends on this task's own cancel state, not on
					// userNewsTask's.
					return null;
				}
				news = newsFetcher.getNews(celebrity);
				// Null and empty results are skipped, so every batch published from this branch
				// holds at least one item.
				if(news != null && news.size() > 0){
				publishProgress(new ArrayList[]{news});
				}
			}
		}
		return null;
	}

	/**
	 * Runs on the UI thread in place of onPostExecute when this task itself was cancelled. It does
	 * the same clean-up as finishTask, so the flag is cleared and the feed refreshed on either
	 * path.
	 */
	@Override
	protected void onCancelled() {
		this.running = false;
		this.activity.refreshNewsFeed();
		super.onCancelled();
	}

	/**
	 * fetchCelebrities always returns null; the cast to Void only matches finishTask's signature.
	 */
	@Override
	protected void onPostExecute(Object result) {
		finishTask((Void) result);
	}

	/**
	 * Runs on the UI thread after the worker finishes without being cancelled. It clears running
	 * and asks the activity to refresh from the batches already merged.
	 */
	protected void finishTask(Void result) {
		this.running = false;
		this.activity.refreshNewsFeed();
		super.onPostExecute(result);
	}

	/**
	 * Runs on the UI thread once per published batch, with news[0] as that batch.
	 * activity.newsItems must already be a list here, because copying a null collection into a
	 * HashSet throws NullPointerException.
	 */
	protected void updateResults(ArrayList<NewsItem>... news) {
		// The set keeps one copy of any items that NewsItem's equals and hashCode treat as equal,
		// so a story fetched twice appears once. It also loses the list order, which the sort
		// below restores.
		Set<NewsItem> temp = new HashSet<NewsItem>(this.activity.newsItems);
		if (temp == null)
			temp = new HashSet<NewsItem>();
		temp.addAll(news[0]);
		// The list reference is replaced rather than changed in place, so code still holding the
		// old list keeps the previous contents.
		this.activity.newsItems = new ArrayList<NewsItem>(temp);
		
		// Sorting newest first by HomeFeedDateComparator has to happen before the cut below, so
		// that the saved items are the most recent ones.
		if (this.activity.newsItems != null)
			Collections.sort(this.activity.newsItems, new HomeFeedDateComparator());
		NewsList toSave = new NewsList();
		ArrayList<NewsItem> saveNews = new ArrayList<NewsItem>();
		// Copies at most 20 items, because the break fires right after index 19 is added. With 35
		// items, indices 0 to 19 are saved; with 7 items, all 7 are saved.
		for(int i=0;i<this.activity.newsItems.size();i++){
			saveNews.add(this.activity.newsItems.get(i));
			if(i==19){
				break;
			}
		}
		toSave.setItems(saveNews);
		// Only the capped list is saved, while setFeed below receives the entire merged list.
		this.activity.saveNewsFeed(toSave);
		this.listener.setFeed(this.activity.newsItems);
		super.onProgressUpdate(news);
	}

	/**
	 * Casts the raw parameter array so that fetchCelebrities can read element 0 as the celebrity
	 * list.
	 */
	@Override
	protected Object doInBackground(Object... params) {
		return fetchCelebrities((ArrayList<Celebrity>[]) params);
	}

	/**
	 * Casts back to the ArrayList array built by publishProgress, so news[0] in updateResults is
	 * the batch.
	 */
	@Override
	protected void onProgressUpdate(Object... values) {
		updateResults((ArrayList<NewsItem>[]) values);
	}
}

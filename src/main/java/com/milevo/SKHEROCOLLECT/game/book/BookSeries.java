/*
 * Models one book series: its id, completion state, date and sorted Book entries. Parsing fills
 * the series with every master book, adding empty entries for books the server did not send, so
 * the list covers the full master set. addBook records a book once, and updateCompState only moves
 * the state forward. The nested comparator orders series by the BookInfo sort value.
 */
package com.milevo.SKHEROCOLLECT.game.book;

import android.util.Log;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.BookInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.BookMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.BookSeriesMast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookSeries extends RecvObject {
	/**
	 * A missing "bookSeriesList" key gives an empty list; a bad element raises JSONException,
	 * wrapped in ApplicationException.
	 */
	public static ArrayList<BookSeries> createListWithRecvData(JSONObject _recvData) {
		try {
			ArrayList<BookSeries>		ret						= new ArrayList<BookSeries>();
			JSONArray					jsonArray				= _recvData.optJSONArray("bookSeriesList");
			
			if(jsonArray != null) {
				for(int idx = 0; idx < jsonArray.length(); idx++) {
					BookSeries 	obj		= new BookSeries();
					obj.initWithRecvData(jsonArray.getJSONObject(idx));

					ret.add(obj);
				}
			}
			
			return ret;
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	/**
	 * Sets the id before building books, because createEmptyBookList looks up master books by that
	 * id.
	 */
	public static BookSeries createEmptyBookSeries(int _bookSeriesId) {
		BookSeries			bookSeries				= new BookSeries();
		bookSeries.bookSeriesId						= _bookSeriesId;
		
		bookSeries.createEmptyBookList();
		
		return bookSeries;
	}
	
	private int 					bookSeriesId			= 0;							// 체계Id
	private byte 					bookCompState			= BookInfo.BOOK_COMP_STATE_NOCOMP;							// 완성 상태
	private Date					compDt					= new Date();					// 모두 채운 날짜
	
	private ArrayList<Book>	 		bookList				= new ArrayList<Book>(); 		// 도감배열
	
	@Override
	public void initWithRecvData(JSONObject _recvData) {
		try {
			// getInt and getString throw on a missing key, so each of these three keys must be
			// present.
			bookSeriesId				= _recvData.getInt("bookSeriesId");
			bookCompState				= (byte)_recvData.getInt("bookCompState");
			compDt						= SNGUtil.stringJPTimeYYMMDDhhmmssToDate(_recvData.getString("compDt"));

			// Appends without clearing bookList; createListWithRecvData always calls this on a new
			// instance.
			ArrayList<Book> tempArray		= Book.createListWithRecvData(_recvData);
			ArrayList<BookMast> bookMastList		= BookInfo.getBookMastList(bookSeriesId);
			
			// Each master book the server did not send gets an empty entry, one inner scan per
			// master book.
			for(BookMast bookMast : bookMastList) {
				boolean				isFind			= false;
				
				for(Book book : tempArray) {
					if(book.getBookId() == bookMast.getBookId()) {
						isFind						= true;
						break;
					}
				}
				
				if(!isFind) {
					Book 			localAddBook	= Book.createEmptyBook(bookMast.getBookId());
					tempArray.add(localAddBook);
				}
			}

			Book[] arrayList = tempArray.toArray(new Book[0]);		
			// Sorted by Book.BookComparator with true, the flag BookSeriesComparator also uses for
			// ascending.
			Arrays.sort(arrayList, new Book.BookComparator(true));

			bookList.addAll(Arrays.asList(arrayList));
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void createEmptyBookList() {
		ArrayList<BookMast>	bookMastList	= BookInfo.getBookMastList(bookSeriesId);
		ArrayList<Book> 	tempArray		= new ArrayList<Book>();
		
		for(BookMast bookMast : bookMastList) {
			Book 			localAddBook	= Book.createEmptyBook(bookMast.getBookId());
			tempArray.add(localAddBook);
		}

		// Cleared before refilling, so the result is exactly one empty entry per master book.
		bookList.clear();
		Book[] 			arrayList		= tempArray.toArray(new Book[0]);		
		Arrays.sort(arrayList, new Book.BookComparator(true));

		bookList.addAll(Arrays.asList(arrayList));
	}
	
	public Book getBook(int _bookId) {
		for(Book book : bookList) {
			if(book.getBookId() == _bookId) {
				return book;
			}
		}
		
		return null;
	}
	
	public void addBook(int _bookId) {
		// Id 0 is treated as invalid and only logged.
		if(_bookId == 0) {
			Log.w("SKHEROCOLLECT", "BookSeries addBook ERROR bookId INVALID  ");
		} else {
			Book 		book		= getBook(_bookId);
			if(book == null) {
				// A book outside the current list is added, then the list is sorted again to keep
				// the order.
				book				= Book.createEmptyBook(_bookId);
				bookList.add(book);
				
				Book[]		bookArray	= bookList.toArray(new Book[0]);
				Arrays.sort(bookArray, new Book.BookComparator(true));
				
				bookList.clear();
				bookList.addAll(Arrays.asList(bookArray));
			}
			
			// book.addBook is called only while the count is 0; a repeat only logs.
			if(book.getBookCnt() == 0) {
				book.addBook();
			} else {
				Log.w("SKHEROCOLLECT", String.format("BookSeries addBook ERROR bookId %d  already haved ", _bookId));
			}
		}
	}
	
	public void updateCompState(byte _bookCompState) {
		// A value not greater than the stored state is ignored, so the state never goes back;
		// compDt changes only when REWARDGET is reached.
		if(_bookCompState > bookCompState) {
			bookCompState		= _bookCompState;
			
			if(_bookCompState == BookInfo.BOOK_COMP_STATE_REWARDGET) {
				compDt 				= new Date();
			}
		}
	}
	
	public boolean checkComp() {
		if((bookCompState == BookInfo.BOOK_COMP_STATE_COMP) || (bookCompState == BookInfo.BOOK_COMP_STATE_REWARDGET)) {
			return true;
		} 
		
		return false;
	}
	
	public int getHaveBookKindCnt() {
		int 			retCnt			= 0;
		
		for(Book book : bookList) {
			if(book.getBookCnt() > 0) {
				retCnt++;
			}
		}
		
		return retCnt;
	}
	
	public String getHaveBookKindCntMaxStr() {
		// Produces held count, a slash, the BookInfo max and a fixed suffix character; 3 held
		// gives "3/" followed by the max and the suffix.
		return String.format("%d/%d%s", getHaveBookKindCnt(), BookInfo.BOOKSERIES_BOOK_CNT_MAX, "\uad8c");
	}
	
	public BookSeriesMast getBookSeriesMast() {
		return BookInfo.getBookSeriesMast(bookSeriesId);
	}
	
	public int getSort() {
		return BookInfo.getBookSeriesSort(bookSeriesId);
	}
	
	public int getBookSeriesId() {
		return bookSeriesId;
	}
	
	public void setBookSeriesId(int bookSeriesId) {
		this.bookSeriesId = bookSeriesId;
	}
	
	public byte getBookCompState() {
		return bookCompState;
	}
	
	public void setBookCompState(byte bookCompState) {
		this.bookCompState = bookCompState;
	}
	
	public Date getCompDt() {
		return compDt;
	}
	
	public void setCompDt(Date compDt) {
		this.compDt = compDt;
	}

	public ArrayList<Book> getBookList() {
		return bookList;
	}

	public void setBookList(ArrayList<Book> bookList) {
		this.bookList = bookList;
	}

	public static class BookSeriesComparator implements Comparator<BookSeries> {
		private boolean 	ask		= true;
		
		public BookSeriesComparator(boolean ask) {
			this.ask		= ask;
		}

		@Override
		public int compare(BookSeries arg0, BookSeries arg1) {
			if(ask) {
				// ask true gives ascending sort values, false descending; both subtract the two
				// sort values.
				return arg0.getSort() - arg1.getSort();
			}
			
			return arg1.getSort() - arg0.getSort();
		}
	}
}

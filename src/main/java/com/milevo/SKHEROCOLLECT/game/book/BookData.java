/*
 * Holds the player's book collection as a list of series, filled from a received JSON object or
 * copied from another instance, and answers lookups by book or series id. Book ids are turned into
 * series ids through BookInfo, then the owning series is searched linearly. Sorted views are built
 * on copies, so the stored list keeps its own order, which is insertion order for series that
 * addBook creates. Completion changes are passed on to BookSeries.updateCompState.
 */
package com.milevo.SKHEROCOLLECT.game.book;

import android.util.Log;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.BookInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class BookData extends RecvObject {
	/**
	 * Read from the "sno" key; resetParam puts it back to its initial value.
	 */
	private String 					sno						= ""; 
	private ArrayList<BookSeries> 	bookSeriesList			= new ArrayList<BookSeries>();
	
	public void initWithRecvData(JSONObject _recvData) {
		setParamFromRecvData(_recvData);
	}
	
	public void resetParam() {
		this.sno 				= "";
		this.bookSeriesList.clear();
	}
	
	/**
	 * Resets first so a second call replaces the series rather than adding to them; the optString
	 * fallback is therefore the value resetParam just set, not the older one.
	 */
	public void setParamFromRecvData(JSONObject _recvData) {
		resetParam();

        sno						= new String(_recvData.optString("sno", this.sno).toCharArray());
		bookSeriesList.addAll(BookSeries.createListWithRecvData(_recvData));
	}
	
	/**
	 * Only references are copied, so both instances share the same BookSeries objects and a change
	 * through one shows in the other.
	 */
	public void setParamFromBookData(BookData _bookData) {
		resetParam();

		sno						= _bookData.sno;
		bookSeriesList.addAll(_bookData.bookSeriesList);
	}
	
	public BookSeries getBookSeries(int _bookSeriesId) {
		for(BookSeries bookSeries : this.bookSeriesList) {
			if(bookSeries.getBookSeriesId() == _bookSeriesId) {
				return bookSeries;
			}
		}
		
		return null;
	}
	
	/**
	 * A series id of 0 from BookInfo counts as invalid and only logs; null is returned for that
	 * case, for an unknown series and for a book missing from its series.
	 */
	public Book getBook(int _bookId) {
		int 		bookSeriesId	= BookInfo.getBookSeriesIdFromBookId(_bookId);
		
		if(bookSeriesId == 0) {
			SNGUtil.logD("BookData getBook ERROR bookSeriesId INVALID  bookId=%d", _bookId);
		} else {
			BookSeries 	bookSeries	= getBookSeries(bookSeriesId);
			if(bookSeries != null) {
				return bookSeries.getBook(_bookId);
			}
		}
		
		return null;
	}
	
	/**
	 * Reports presence only: 1 if the book entry exists in its series, else 0, whatever count the
	 * Book holds.
	 */
	public int getBookCnt(int _bookId) {
		Book 		book		= getBook(_bookId);
		
		if(book == null) {
			return 0;
		} else {
			return 1;
		}
	}
	
	public boolean checkViewEnableBookSeries(int _bookSeriesId) {
		BookSeries 		bookSeries		= getBookSeries(_bookSeriesId);
		
		if(bookSeries == null) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Sorts a copy ascending by BookInfo series sort; the comparator's true flag selects
	 * ascending.
	 */
	public ArrayList<BookSeries> getSortBookSeriesList() {
		ArrayList<BookSeries> retBookSeriesList		= new ArrayList<BookSeries>();
		retBookSeriesList.addAll(bookSeriesList);

		BookSeries[]		bookSeriesArray			= retBookSeriesList.toArray(new BookSeries[0]);
		Arrays.sort(bookSeriesArray, new BookSeries.BookSeriesComparator(true));
		
		retBookSeriesList.clear();
		retBookSeriesList.addAll(Arrays.asList(bookSeriesArray));
		
		return retBookSeriesList;
	}
	
	public ArrayList<BookSeries> getDescSortBookSeriesList() {
		ArrayList<BookSeries> retBookSeriesList		= new ArrayList<BookSeries>();
		retBookSeriesList.addAll(bookSeriesList);
		
		BookSeries[]		bookSeriesArray			= retBookSeriesList.toArray(new BookSeries[0]);
		Arrays.sort(bookSeriesArray, new BookSeries.BookSeriesComparator(false));
		
		retBookSeriesList.clear();
		retBookSeriesList.addAll(Arrays.asList(bookSeriesArray));
		
		return retBookSeriesList;
	}
	
	/**
	 * Picks the highest-sorted series that is not yet complete. With sorts 3, 2 and 1 where only 3
	 * is complete, the id of sort 2 is returned; if all are complete, the id of sort 3 is
	 * returned; with no series it is 0.
	 */
	public int getCollectBookSeriesId() {
		int 		retBookSeriesId		= 0;
		ArrayList<BookSeries> descSortBookSeriesList		= getDescSortBookSeriesList();
		
		for(BookSeries bookSeries : descSortBookSeriesList) {
			if(!bookSeries.checkComp()) {
				retBookSeriesId			= bookSeries.getBookSeriesId();
				break;
			}
		}
		
		if((retBookSeriesId == 0) && (descSortBookSeriesList.size() > 0)) {
			BookSeries 		bookSeries	= descSortBookSeriesList.get(0);
			retBookSeriesId				= bookSeries.getBookSeriesId();
		}
		
		return retBookSeriesId;
	}
	
	public ArrayList<Book> getBookList(int _bookSeriesId) {
		BookSeries		bookSeries		= getBookSeries(_bookSeriesId);
		
		if(bookSeries == null) {
			return new ArrayList<Book>();
		}
		
		return bookSeries.getBookList();
	}
	
	public byte getBookCompState(int _bookSeriesId) {
		BookSeries		bookSeries		= getBookSeries(_bookSeriesId);
		
		if(bookSeries == null) {
			return 0;
		}
		
		return bookSeries.getBookCompState();
	}
	
	public boolean checkBookComp(int _bookSeriesId) {
		BookSeries		bookSeries		= getBookSeries(_bookSeriesId);
		
		if(bookSeries == null) {
			return false;
		}
		
		return bookSeries.checkComp();
	}
	
	/**
	 * True only for exactly BOOK_COMP_STATE_COMP, so a series whose reward state is REWARDGET
	 * gives false here, while checkBookComp gives true.
	 */
	public boolean checkBookCompRewardRecvEnable(int _bookSeriesId) {
		byte 		bookCompState		= getBookCompState(_bookSeriesId);
		if(bookCompState == BookInfo.BOOK_COMP_STATE_COMP) {
			return true;
		}
		
		return false;
	}
	
	public String getBookSeriesHaveBookKindCntMaxStr(int _bookSeriesId) {
		BookSeries		bookSeries		= getBookSeries(_bookSeriesId);
		
		if(bookSeries == null) {
			return "";
		}
		
		return bookSeries.getHaveBookKindCntMaxStr();
	}
	
	/**
	 * An unknown series is created with an empty book entry for every master book and added at the
	 * end of the list, outside the sort order.
	 */
	public void addBook(int _bookId) {
		int 		bookSeriesId	= BookInfo.getBookSeriesIdFromBookId(_bookId);
		
		if(bookSeriesId == 0) {
			Log.w("SKHEROCOLLECT", String.format("BookData addBook ERROR bookSeriesId INVALID  bookId=%d", _bookId));
		} else {
			BookSeries 		bookSeries			= getBookSeries(bookSeriesId);
			if(bookSeries == null) {
				bookSeries						= BookSeries.createEmptyBookSeries(bookSeriesId);
				bookSeriesList.add(bookSeries);
			}

			bookSeries.addBook(_bookId);
		}
	}
	
	/**
	 * Marks the book's whole series complete; nothing happens if that series is not in the list.
	 */
	public void compLastBookGet(int _bookId) {
		int 		bookSeriesId	= BookInfo.getBookSeriesIdFromBookId(_bookId);
		
		if(bookSeriesId == 0) {
			Log.w("SKHEROCOLLECT", String.format("BookData compLastBookGet ERROR bookSeriesId INVALID  bookId=%d", _bookId));
		} else {
			updateCompState(bookSeriesId, (byte) BookInfo.BOOK_COMP_STATE_COMP);
		}
	}

	public void updateCompState(int _bookSeriesId, byte _bookCompState) {
		BookSeries 		bookSeries		= getBookSeries(_bookSeriesId);
		
		if(bookSeries != null) {
			bookSeries.updateCompState(_bookCompState);
		}
	}
	
	/**
	 * Like any state change, this is ignored unless the new value is greater than the stored
	 * state.
	 */
	public void compRewardGet(int _bookSeriesId) {
		updateCompState(_bookSeriesId, (byte) BookInfo.BOOK_COMP_STATE_REWARDGET);
	}
	
	public String getSno() {
		return sno;
	}
	
	public void setSno(String sno) {
		this.sno = sno;
	}
	
	/**
	 * Returns the stored list itself, so callers that change it change this object.
	 */
	public ArrayList<BookSeries> getBookSeriesList() {
		return bookSeriesList;
	}
	
	public void setBookSeriesList(ArrayList<BookSeries> bookSeriesList) {
		this.bookSeriesList = bookSeriesList;
	}
}

/*
 * Holds a book id and a count parsed from server JSON. createListWithRecvData turns a "bookList"
 * array into Book objects, calling initWithRecvData on each entry. createEmptyBook makes an entry
 * with count 0, and BookComparator orders books by id.
 */
package com.milevo.SKHEROCOLLECT.game.book;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Book extends RecvObject
{
	private int bookId;
	private short bookCnt;
	
	public Book()
	{
		bookId = 0;
		bookCnt = 0;
	}
	
	/**
	 * If "bookList" is absent, it returns an empty list; a malformed entry raises
	 * ApplicationException wrapping the JSONException.
	 */
	public static ArrayList<Book> createListWithRecvData(JSONObject _recvData)
	{
		try
		{
			ArrayList<Book> bookArrayRet = new ArrayList<Book>();

			JSONArray bookArray = _recvData.optJSONArray("bookList");

			if(bookArray != null)
			{
				for(int i = 0; i < bookArray.length(); i++) 
				{
					Book book = new Book();
					book.initWithRecvData(bookArray.getJSONObject(i));
					bookArrayRet.add(book);
				}
			}
				
			return bookArrayRet;
    	}
    	catch (JSONException e) 
    	{
    		throw new ApplicationException(e);
		}
	}
	
	/**
	 * The count stays 0, unlike parsed entries, which always get 1.
	 */
	public static Book createEmptyBook(int _bookId)
	{
		Book book = new Book();
		
		book.bookId = _bookId;
		
		return book;
	}
	
	@Override
	public void initWithRecvData(JSONObject _recvData)
	{
    	try
    	{
    		bookId = _recvData.getInt("bookId");
    		// The count comes from no JSON field; every parsed entry gets 1.
    		bookCnt = 1;
    	}
    	catch (JSONException e) 
    	{
    		throw new ApplicationException(e);
		}
	}
	
	/**
	 * Sets the count to 1 rather than incrementing, so repeated calls leave it at 1.
	 */
	public void addBook()
	{
		bookCnt = 1;
	}
	
	public int getBookId()
	{
		return bookId;
	}
	
	public void setBookId(int bookId)
	{
		this.bookId = bookId;
	}
	
	public short getBookCnt()
	{
		return bookCnt;
	}
	
	public void setBookCnt(short bookCnt)
	{
		this.bookCnt = bookCnt;
	}
	
	public static class BookComparator implements Comparator<Book>
	{
		/**
		 * When true, books sort by ascending id; when false, by descending id.
		 */
		private boolean ask;
		
		public BookComparator(boolean _ask)
		{
			ask = _ask;
		}
		
		@Override
		public int compare(Book _lhs, Book _rhs)
		{
			// For ids 3 and 7 this gives -4, placing 3 first.
			if(ask) return _lhs.bookId - _rhs.bookId;
			else return _rhs.bookId - _lhs.bookId;
		}
	}
}

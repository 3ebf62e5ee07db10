/*
 * Static lookups over the book and book-series master tables held by MasterData, plus helpers that
 * turn those records into display strings, reward values, volume numbers, download resource names
 * and textures. Most methods start from getBookMast or getBookSeriesMast, each a linear scan that
 * returns the first matching record or null. When nothing matches, they fall back to an empty
 * string, 0, BOOKSERIESID_INVALID or a default texture. getBookDownLoadResNameListFromUserData
 * joins the series the player holds in UserData with both tables to list downloadable resources.
 * The class keeps no state of its own between calls.
 */
package com.milevo.SKHEROCOLLECT.info;

import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.book.BookSeries;
import com.milevo.SKHEROCOLLECT.master.MasterData;
import com.milevo.SKHEROCOLLECT.master.mastClass.BookMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.BookSeriesMast;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.cocos2d.opengl.CCTexture2D;

public class BookInfo {
    // 도감 동화책 ID 유효값 체크
    public static final int BOOKID_INVALID = 0;
    // 도감 동화시리즈 ID 유효값 체크
    public static final int BOOKSERIESID_INVALID = 0;
    // 도감 동화시리즈 1개 표현 시 동화책 목록 6개 까지 가능하도록 설정함.
    public static final int BOOKSERIES_BOOK_CNT_MAX = 6;

    /**
     * Completion states of a series, ordered 0 to 2: not completed, completed, reward collected.
     */
    public static final int BOOK_COMP_STATE_NOCOMP = 0;
    public static final int BOOK_COMP_STATE_COMP = 1;
    public static final int BOOK_COMP_STATE_REWARDGET = 2;


    /**
     * Result codes for claiming a completion reward: 0 is success, and 1 to 4 separate already
     * received, full count, unmet condition and a general error.
     */
    public static final int BOOK_COMP_REWARD_RESULT_SUCCESS = 0;
    public static final int BOOK_COMP_REWARD_RESULT_RECVED = 1;
    public static final int BOOK_COMP_REWARD_RESULT_CNTFULL = 2;
    public static final int BOOK_COMP_REWARD_RESULT_COND_ERRROR = 3;
    public static final int BOOK_COMP_REWARD_RESULT_ERRROR = 4;


    /**
     * Scans the book master table and returns the first record whose id matches, or null, so every
     * caller here null-checks the result.
     */
    public static BookMast getBookMast(int _bookId) {
        ArrayList<BookMast> bookMastTable = MasterData.getInstance().getBookMastTable();
        BookMast ret = null;
        for (BookMast bookMast : bookMastTable) {
            if (bookMast.getBookId() == _bookId) {
                ret = bookMast;
                break;
            }
        }
        return ret;
    }

    /**
     * Collects every book of a series in master-table order. An unknown id yields an empty list,
     * never null. getBookVol relies on this order to number volumes.
     */
    public static ArrayList<BookMast> getBookMastList(int _bookSeriesId) {
        ArrayList<BookMast> bookMastTable = MasterData.getInstance().getBookMastTable();
        ArrayList<BookMast> retList = new ArrayList<BookMast>();
        for (BookMast bookMast : bookMastTable) {
            if (bookMast.getBookSeriesId() == _bookSeriesId) {
                retList.add(bookMast);
            }
        }
        return retList;
    }

    /**
     * Same linear scan as getBookMast but over the series table, with null when no series has the
     * id.
     */
    public static BookSeriesMast getBookSeriesMast(int _bookSeriesId) {
        ArrayList<BookSeriesMast> bookSeriesMastTable = MasterData.getInstance().getBookSeriesMastTable();
        BookSeriesMast ret = null;
        for (BookSeriesMast bookSeriesMast : bookSeriesMastTable) {
            if (bookSeriesMast.getBookSeriesId() == _bookSeriesId) {
                ret = bookSeriesMast;
                break;
            }
        }
        return ret;
    }

    /**
     * Sorts a copy, so the master table's own order is left untouched. The table is copied into a
     * new list, sorted as an array with BookSeriesMastComparator, and the list is then refilled
     * from the sorted array.
     */
    public static ArrayList<BookSeriesMast> getBookSeriesMastSortList() {
        ArrayList<BookSeriesMast> bookSeriesMastTable = new ArrayList<BookSeriesMast>();
        bookSeriesMastTable.addAll(MasterData.getInstance().getBookSeriesMastTable());
        BookSeriesMast [] bookSeriesMastList = bookSeriesMastTable.toArray(new BookSeriesMast[0]);
        Arrays.sort(bookSeriesMastList, new BookSeriesMast().new BookSeriesMastComparator(false));

        bookSeriesMastTable.clear();
        bookSeriesMastTable.addAll(Arrays.asList(bookSeriesMastList));
        return bookSeriesMastTable;
    }

    /**
     * For each series in the player's book data, adds the series resource name and then, for each
     * book in that series, the book resource name followed by its artwork name. Only entries
     * flagged for download are added. Artwork is added only when its book is downloadable and has
     * usable artwork. A series missing from the master table still contributes its books.
     */
    public static ArrayList<String> getBookDownLoadResNameListFromUserData() {
        ArrayList<String> retList = new ArrayList<String>();
        UserData userData = UserData.getInstance();
        ArrayList<BookSeries> userBookSeriesList = userData.getMyBookData().getBookSeriesList();

        for (BookSeries bookSeries : userBookSeriesList) {
            BookSeriesMast bookSeriesMast = getBookSeriesMast(bookSeries.getBookSeriesId());
            ArrayList<BookMast> bookMastList = getBookMastList(bookSeries.getBookSeriesId());

            if (bookSeriesMast != null) {
                if (bookSeriesMast.isResDownLoad()) {
                    retList.add(bookSeriesMast.getBookSeriesResName());
                }
            }

            for (BookMast bookMast : bookMastList) {
                if (bookMast.isResDownLoad()) {
                    retList.add(bookMast.getBookResName());
                    if (checkEnableBookArtWorkFromBookMast(bookMast)) {
                        retList.add(bookMast.getArtworkResName());
                    }
                }
            }
        }
        return retList;
    }

    /**
     * An unknown book gives BOOKSERIESID_INVALID. The FromBookId helpers pass this on, so they end
     * in an empty description or the default cover texture.
     */
    public static int getBookSeriesIdFromBookId(int _bookId) {
        BookMast bookMast = getBookMast(_bookId);
        return (bookMast == null) ? BOOKSERIESID_INVALID : bookMast.getBookSeriesId();
    }

    public static String getBookName(int _bookId) {
        BookMast bookMast = getBookMast(_bookId);
        return (bookMast == null) ? "" : bookMast.getBookName();
    }

    public static String getBookDesc(int _bookId) {
        BookMast bookMast = getBookMast(_bookId);
        return (bookMast == null) ? "" : bookMast.getDescription();
    }

    public static String getBookSeriesName(int _bookSeriesId) {
        BookSeriesMast bookSeriesMast = getBookSeriesMast(_bookSeriesId);
        return (bookSeriesMast == null) ? "" : bookSeriesMast.getBookSeriesName();
    }

    public static String getBookSeriesDesc(int _bookSeriesId) {
        BookSeriesMast bookSeriesMast = getBookSeriesMast(_bookSeriesId);
        return (bookSeriesMast == null) ? "" : bookSeriesMast.getDescription();
    }

    public static String getBookSeriesDescFromBookId(int _bookId) {
        int bookSeriesId = getBookSeriesIdFromBookId(_bookId);
        return getBookSeriesDesc(bookSeriesId);
    }

    public static int getBookSeriesSort(int _bookSeriesId) {
        BookSeriesMast bookSeriesMast = getBookSeriesMast(_bookSeriesId);
        return (bookSeriesMast == null) ? 0 : bookSeriesMast.getSort();
    }

    public static short getBookSeriesRewardGameObjectType(int _bookSeriesId) {
        BookSeriesMast bookSeriesMast = getBookSeriesMast(_bookSeriesId);
        return (bookSeriesMast == null) ? 0 : bookSeriesMast.getGameObjectType();
    }

    public static int getBookSeriesRewardGameObjectId(int _bookSeriesId) {
        BookSeriesMast bookSeriesMast = getBookSeriesMast(_bookSeriesId);
        return (bookSeriesMast == null) ? 0 : bookSeriesMast.getGameObjectId();
    }

    public static int getBookSeriesRewardGameObjectCnt(int _bookSeriesId) {
        BookSeriesMast bookSeriesMast = getBookSeriesMast(_bookSeriesId);
        return (bookSeriesMast == null) ? 0 : bookSeriesMast.getGameObjectCnt();
    }

    /**
     * The volume is the book's 1-based position in its series list. For a series listed as books
     * 101, 102 and 103, book 103 is found at i = 2 and gets volume 3. A book that is not found
     * keeps the initial volume 1.
     */
    public static int getBookVol(int _bookId) {
        int bookSeriesId = getBookSeriesIdFromBookId(_bookId);
        ArrayList<BookMast> bookMastList = getBookMastList(bookSeriesId);
        int vol = 1;
        int i = 0;
        for (BookMast bookMast : bookMastList) {
            if (bookMast.getBookId() == _bookId) {
                vol = vol + i;
                break;
            }
            i++;
        }
        return vol;
    }

    /**
     * Artwork name that marks a book as having no artwork.
     */
    public static final String BOOK_ARTWORKRESNAME_INVALID = "noImage";
    public static boolean checkEnableBookArtWork(int _bookId) {
        BookMast bookMast = BookInfo.getBookMast(_bookId);
        return checkEnableBookArtWorkFromBookMast(bookMast);
    }
    /**
     * Artwork counts as usable only when the mast is non-null and its artwork name is not null,
     * not empty and not the noImage marker. The null-mast case lets checkEnableBookArtWork pass an
     * unknown id straight through and get false.
     */
    public static boolean checkEnableBookArtWorkFromBookMast(BookMast _bookMast) {
        boolean enable = false;
        if (_bookMast != null) {
            String artworkResName = _bookMast.getArtworkResName();
            if ( (artworkResName != null) &&
                    (!artworkResName.equals("")) &&
                    (!artworkResName.equals(BOOK_ARTWORKRESNAME_INVALID)) ) {     // 아트 워크 없음이라면 스킵
                enable = true;
            }
        }
        return enable;
    }


    public static CCTexture2D getBookSpineTexture(int _bookId) {
        // 북 마스터 정보를 가져오고 bookResName 에 따라 리소스매니저로부터 텍스춰 생성.
        BookMast bookMast = getBookMast(_bookId);
        CCTexture2D texture = null;
        if (bookMast != null) {
            String filename = bookMast.getBookResName();
            texture = ResourceManager.getTexture(filename, bookMast.isResDownLoad());
        }
        // 생성된 텍스춰가 없다면 기본 스파인 텍스춰값으로 대체.
        if (texture == null) {
            texture = ResourceManager.getTexture("ips_bo_10001_spine.png", false);
        }

        return texture;
    }

    /**
     * Unlike the spine and cover lookups, this has no default texture. It returns null when the
     * book is unknown, has no usable artwork, or the resource manager returns no texture.
     */
    public static CCTexture2D getBookArtWorkTexture(int _bookId) {
        // 북 마스터 정보를 가져오고 artworkResName 에 따라 리소스매니저로부터 텍스춰 생성.
        BookMast bookMast = getBookMast(_bookId);
        CCTexture2D texture = null;
        if ((bookMast != null) &&
                checkEnableBookArtWorkFromBookMast(bookMast)) {
            String filename = bookMast.getArtworkResName();
            texture = ResourceManager.getTexture(filename, bookMast.isResDownLoad());
        }

        return texture;
    }

    /**
     * An unknown series or a failed load falls back to the default cover, the same pattern
     * getBookSpineTexture uses for spines.
     */
    public static CCTexture2D getBookSeriesTexture(int _bookSeriesId) {
        BookSeriesMast bookSeriesMast = getBookSeriesMast(_bookSeriesId);
        CCTexture2D texture = null;
        if (bookSeriesMast != null) {
            String filename = bookSeriesMast.getBookSeriesResName();
            texture = ResourceManager.getTexture(filename, bookSeriesMast.isResDownLoad());
        }
        // 생성된 텍스춰가 없다면 기본 커버 텍스춰값으로 대체.
        if (texture == null) {
            texture = ResourceManager.getTexture("ips_bo_10001_cover.png", false);
        }
        return texture;
    }
    public static CCTexture2D getBookSeriesTextureFromBookId(int _bookId) {
        int bookSeriesId = getBookSeriesIdFromBookId(_bookId);
        return getBookSeriesTexture(bookSeriesId);
    }
}

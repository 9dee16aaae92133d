/*
 * Keeps an on/off flag for each book id in a map, reached through one shared instance that is
 * created on first use. setAutoBookStatus records true for any book but records false only for
 * books already present, while changeAutoBookStatus records either value. isContainAutoBook
 * reports whether a book has any entry, and clearAll forgets every book.
 */
package unnamed;

import java.util.HashMap;

public class AutoBookManager {
    public HashMap<Integer, Boolean> autoBookStatus;
    public static AutoBookManager instance;

    public AutoBookManager(){
        autoBookStatus = new HashMap<>();
    }

    public static AutoBookManager getInstance(){
        if (instance == null){
            synchronized (AutoBookManager.class){
                if (instance == null){
                    instance = new AutoBookManager();
                }
            }
        }
        return instance;
    }

    public boolean getAtuoBookStatus(int bookId){
        return autoBookStatus.get(bookId);
    }

    public void setAutoBookStatus(int bookId, boolean status){
        // For example, setAutoBookStatus(5, false) on an empty map leaves the map empty, so
        // isContainAutoBook(5) stays false afterwards.
        if (status || autoBookStatus.containsKey(bookId)){
            autoBookStatus.put(bookId, status);
        }
    }

    public boolean isContainAutoBook(int bookId){
        return autoBookStatus.containsKey(bookId);
    }

    public void changeAutoBookStatus(int bookId, boolean status){
        if (autoBookStatus.containsKey(bookId)){
            autoBookStatus.remove(bookId);
        }

        autoBookStatus.put(bookId, status);
    }

    public void clearAll(){
        autoBookStatus.clear();
    }
}

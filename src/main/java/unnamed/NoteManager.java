/*
 * Coordinates reading notes for one book and routes each call to the component that handles it. It
 * owns local stores for highlights, percentage notes and older highlights, loaders for paragraph
 * and percentage idea lists and counts, a count cache, and an uploader. The constructor gives the
 * loaders the same TreeSet instances of deleted highlight and idea keys, so keys added or removed
 * here reach them directly. Local edits update the stores, the deleted-key sets and the counts,
 * and uploadAdd and uploadDel pass changes to IdeaUploader. exit nulls every instance field; only
 * getNote, getOldNote, the two IdeaNum getters and isExistsParagraphIdea check for that.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.TreeSet;

/**    管理 1.划线,段落想法
 * 2.想法列表和统计人数
 */
public class NoteManager {
    /**
     * Tag for the log line written by uploadDel.
     */
    public static final String TAG = "IdeaManager";
    public interface  NumLoadCallback{
        void  onNumLoaded (boolean hasMore, ArrayList<Integer> nums);
    }

    public interface  IdeasLoadCallback{
        void  onIdeasLoaded  (boolean direction,ArrayList<CommentItem2>lists,  int start , int total, boolean hasMore);
    }

    //加载段落想法列表
    public IdeaListLoader paragraphIdeaLoader;
    //加载百分比想法列表
    public IdeaPercentLoader  percentIdeaLoader;
    //加载本地段落型想法接口
    public BookHighLightManager3 highLightCache;
    public NoteCountCache percentNoteStore;
    //书籍
    public BookItem bookItem;
    public IdeaUploader uploader;
    public IdeaCacheManager ideaCache;
    //已经删除的本地划线key
    public TreeSet<String > highLightKeys = new TreeSet<>();
    //已经删除本地想法key
    public TreeSet<String> ideaKeys = new TreeSet<>();
    public BookHighLightManager oldNoteStore;
    /**
     * The field initializers have already created both key sets, so the loaders receive live,
     * shared sets. ideaKeys goes to the percentage loader and highLightKeys to the paragraph
     * loader, and each loader also gets its local store.
     */
    public NoteManager(BookItem bookItem) {
        this.bookItem = bookItem;
        this.uploader = new IdeaUploader(bookItem);
        this.highLightCache = new BookHighLightManager3(bookItem);
        this.percentNoteStore = new NoteCountCache(bookItem);
        this.oldNoteStore = new BookHighLightManager(bookItem);
        this.percentIdeaLoader = new IdeaPercentLoader(bookItem,ideaKeys);
        this.percentIdeaLoader.setPercentGroup(percentNoteStore);
        this.paragraphIdeaLoader = new IdeaListLoader(bookItem,highLightKeys);
        //设置本地数据支持
        this.paragraphIdeaLoader.setParagraphGroup(highLightCache);
        this.ideaCache = new IdeaCacheManager(bookItem);
    }
    //添加标注
    public  void addNote (BookHighLight  light){
        // A null highlight is ignored.
        if(light == null)
            return ;
        //添加本地数据
        if(TextUtils.isEmpty(light.unique))
        {
            // A highlight without a key gets one from CloudBookParser, built from the book's file
            // key and the highlight's start and end positions.
            String fileUnique = CloudBookParser.getFileUnique(bookItem);
            light.unique = CloudBookParser.getHighLight_Uni(fileUnique,light.positionS,light.positionE);
        }
        highLightCache.add(light);
        // Takes a re-added highlight's key back out of the deleted set shared with the paragraph
        // loader.
        highLightKeys.remove(light.unique);

    }

    /**
     *  添加百分比型
     * @param note
     */
    public void addPercengNote (ChapterNote note){
        percentNoteStore.add(note);
    }

    /**
     * 更新阅读进度的时候，预加载最新的数据
     * @param chapterId 章节id
     * @param callback 数量加载回调
     */
    public void cacheData (int chapterId ,NumLoadCallback callback){
        // Caches the count beans of both loaders for the chapter, percentage loader first, and
        // hands the same callback to both calls.
        ideaCache.cache(percentIdeaLoader.getNumBean(),chapterId,true,callback,false);
        ideaCache.cache(paragraphIdeaLoader.getNumBean(),chapterId,false,callback,true);
    }
    /**
     * cancel the load list
     *
     * @param isPercent if locate list
     */
    public void cancelLoadList(boolean isPercent) {
        if (isPercent) {
            percentIdeaLoader.cancelLoadList();
        } else {
            paragraphIdeaLoader.cancelLoadList();
        }
    }
    //清除所有的标注和想法列表
    public void clearNote (ArrayList<Remark> allideas){
        // Empties both local stores, then records each removed item's key in the matching deleted
        // set. allideas must be non-null. Highlights get a key rebuilt from their positions, while
        // other remarks use their own unique value.
        highLightCache.clear();
        percentNoteStore.clear();
        for (int i = 0; i < allideas.size(); i++) {
            Remark localIdea = allideas.get(i);
            if (localIdea instanceof BookHighLight) {
                //添加本地数据
                String fileUnique = CloudBookParser.getFileUnique(bookItem);
                highLightKeys.add(CloudBookParser.getHighLight_Uni(fileUnique, localIdea.positionS, localIdea.positionE));
            } else {
                ideaKeys.add(localIdea.unique);
            }
            // Private remarks and remarks with empty text are not counted, so only public remarks
            // with text lower the counts. For example, one private remark, one public remark with
            // text and one plain highlight give a single decrement.
            if ((localIdea.isPrivate()) || (TextUtils.isEmpty(localIdea.remark))) {//划线和公开的想法.删除想法的时候更新统计数量
                continue;
            }
            updateNum(localIdea, false);
        }
    }
    //删除划线
    public void deleteNote(BookHighLight  light){
        // There is no null check, so light must be non-null. Its key joins the deleted set shared
        // with the paragraph loader.
        highLightCache.delete(light);
        //删除的标注唯一key
        highLightKeys.add(light.unique);
    }
    public  void deletePercengNote (ChapterNote  note){
        percentNoteStore.delete(note);
    }
    /**
     * 退出接口
     */
    public void exit(int chapterId) {
        // Flushes counts with NO_PAGE and no callback, then lets ideaCache and both loaders shut
        // down. This must happen before the fields below are nulled.
        cacheData(IdeaCacheManager.NO_PAGE, null);
        ideaCache.exit(chapterId);
        //释放加载器
        percentIdeaLoader.exit();
        paragraphIdeaLoader.exit();
        bookItem = null;
        uploader = null;
        percentIdeaLoader = null;
        paragraphIdeaLoader = null;
        highLightCache = null;
        oldNoteStore = null;
        percentNoteStore = null;
        highLightKeys = null;
        ideaKeys = null;
        ideaCache = null;
    }

    /**
     * getNote
     * @param positionS start position
     * @return the highlight, or null
     */
    public BookHighLight   getNote(long positionS) {
        if(highLightCache == null)
            return null ;
        return highLightCache.get(positionS);
    }

    public  BookHighLight getOldNote (long positionS){
        if(oldNoteStore == null)
            return null ;
        return  oldNoteStore.remove(positionS);
    }

    public ArrayList<CommentItem2> getParagraphIdeaList(int chapterId,double groupId,BookHighLight  light)  {
      return  paragraphIdeaLoader.getList(chapterId,groupId,light);
    }

    /**
     * getParagraph Idea num
     *
     * @param chapterId       chapterId
     * @param paragraphOffset offset
     * @param localIdea       localIdea
     * @return int
     */
    public int getParagraphIdeaNum(int chapterId, double paragraphOffset, BookHighLight localIdea) {
        if (paragraphIdeaLoader == null) {
            return 0;
        }
        return paragraphIdeaLoader.getNum(chapterId, paragraphOffset, localIdea);
    }
    public int  getParagraphIdeaType (int chapterId,double groupId){
        // Returns 0 when no holder exists for that chapter and group.
        BookHighLightManager2 holder = highLightCache.getHolder(chapterId, groupId);
        if(holder == null)
            return 0 ;
        return holder.getIdeasType();
    }
    public String  getParagraphMergeRemark(int chapterId,double groupId){
        BookHighLightManager2 holder = highLightCache.getHolder(chapterId, groupId);
        // Returns null when no holder exists.
        if(holder == null)
            return null;
        return holder.getMergerRemark();
    }

    public ArrayList<CommentItem2> getPercentIdeaList(int chpaterId,double groupId,double locate)  {
        return  percentIdeaLoader.getList(chpaterId,locate,groupId);
    }

    /**
     * get the percent num
     *
     * @param chapterId chapterId
     * @param partCount partCount
     * @param offset    offset
     * @return int
     */
    public int getPercentIdeaNum(int chapterId, double partCount, double offset) {
        if (percentIdeaLoader == null) {
            return 0;
        }
        return percentIdeaLoader.getNum(chapterId, offset, partCount);
    }

    public boolean  isExistsParagraphIdea (int chapterId,int startPagePos){
        // The page start position, widened to double, is used as the group key. The result is true
        // only when a holder exists and has at least one entry.
        BookHighLightManager2 holder = highLightCache == null ? null :highLightCache.getHolder(chapterId, (double) startPagePos);
        return  holder != null && holder.getSize()>0;
    }

    /**
     * load the num and content
     * @param chapterId chapterId
     * @param callback callback
     */
    public void loadNumAndContent (int chapterId,NumLoadCallback callback){
        //先请求当前章节的数据
        this.percentIdeaLoader.loadNumAndContent(chapterId,callback);
        this.paragraphIdeaLoader.loadNumAndContent(chapterId,callback);
        // cacheData then caches the count beans for the same chapter, with the same callback.
        cacheData(chapterId,callback);
    }

    /**
     * load the paragraphIdea list
     * @param chapterId
     * @param groupId
     * @param localIdea
     * @param type
     * @param offectId
     * @param posFlag
     * @param callback
     */
    public void loadParagraphIdeaList(int chapterId,double groupId,BookHighLight  localIdea,int type ,int offectId,String posFlag,IdeasLoadCallback callback){
        paragraphIdeaLoader.loadList(chapterId,groupId,localIdea,type,offectId,posFlag,callback);
    }

    /**
     * load the  percent idea list
     * @param chapterId
     * @param positionS
     * @param positionE
     * @param type
     * @param offectId
     * @param posFlag
     * @param callback
     */
    public void loadPercentIdeaList(int chapterId,double positionS,double positionE,int type ,int offectId,String posFlag,IdeasLoadCallback callback){
        percentIdeaLoader.loadList(chapterId,positionE,positionS,type,offectId,posFlag,callback);
    }

    /**
     * 刷新标注
     */
    public void refreshNote(){
        //刷新划线、书签和标注
        highLightCache.init();
        percentNoteStore.init();
        oldNoteStore.init();
    }

    public  void updateNote (BookHighLight  light){
        // Has the same effect as addNote, including key creation and removal from the deleted set.
        addNote(light);
    }


    /*
    更新本地段落统计数量
     @param localIdea   本地想法
      @param  add       是否为增加
     */
     public  void updateNum(Remark  localIdea ,boolean add){
         if(localIdea == null)
         {
             return;
         }
         // Percentage remarks have their group id cast to int, which drops the fraction (3.7
         // becomes 3). Paragraph remarks keep the double.
         if(localIdea.isPercent())
             percentIdeaLoader.getNumBean().changeNumByLocal(localIdea.getChapterId(), (int) localIdea.getGroupId(), add);
         else
             paragraphIdeaLoader.getNumBean().changeNumByLocal(localIdea.getChapterId(), localIdea.getGroupId(), add);
     }
     public void  updatePercnetNote (ChapterNote  note,int flag){
         percentNoteStore.update(note,flag);
     }
    //更新上传功能
     public void uploadAdd (Remark localIdea,boolean isOpen,boolean bshowFailed,IdeaUploader.UploadCallback  callback){
         if(localIdea == null)
             return ;
         //更新统计数量
         if(!isOpen)
         {
             // Counts rise only when isOpen is false and the remark is public with text, the same
             // rule clearNote uses for decrements.
             if((!localIdea.isPrivate()) && (!TextUtils.isEmpty(localIdea.remark))){
                 updateNum(localIdea,true);
             }
         }
         //更新本地数据
         if(localIdea instanceof BookHighLight)
         {
             BookHighLight  preLigth = (BookHighLight)localIdea;
             // A highlight is always stored locally. It is uploaded only when it carries an idea
             // whose chapterId is not 0; otherwise the method stops here.
             addNote(preLigth);
             if(preLigth.mIdea == null)
                 return ;
             if(preLigth.mIdea.chapterId== 0)
                 return ;
         }
         uploader.upload(localIdea,bshowFailed,callback);
     }
     public  void uploadDel (Remark  localIdea,boolean isOpen,IdeaUploader.UploadCallback  callback){
         if(localIdea == null)
             return ;
         LOG.I(TAG, "uploadDel " + localIdea.getRemark());
         if(!isOpen)
         {
             // Decrements only for public ideas with a non-empty remark, as in uploadAdd.
             if((!localIdea.isPrivate()) && (!TextUtils.isEmpty(localIdea.remark)))
                 updateNum(localIdea,false);
         }
         // The delete request is sent in every case, whatever happened to the counts.
         uploader.delete(localIdea,callback);

     }
}

package unnamed;

/**
 * Position queries for an item, both in the whole list and within its sub range.
 */
public interface AdapterPositionProvider {

     /**
      * 获取界面的索引
      * @return 索引
      */
    int getAdapterPosition();
    
    /**
     * 获取界面的索引
     * @return 索引
     */ 
    int getLayoutPosition();

    /**
     * 获取界面在剩余项中的索引
     * @return 索引
     */ 
    int getAdapterPositionInSub();

    /**
     * 获取集合大小
     * @return 集合大小
     */ 
    int getAdapterCountInSub();
}

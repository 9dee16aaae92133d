/*
 * Maps each sub-scene kind to the string code it carries, read back through getSubSceneType.
 */
package unnamed;

public enum SubSceneKind {
    SUB_SCENE_TEXT("3"),
    SUB_SCENE_MEDIA("4"),
    SUB_SCENE_COMMENT("10");

    public String subSceneType;
    SubSceneKind(String subSceneType){
        this.subSceneType=subSceneType;
    }
    public String getSubSceneType(){
        return subSceneType;
    }
}

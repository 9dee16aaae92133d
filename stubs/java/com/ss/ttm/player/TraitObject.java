// Stand-in for the VolcEngine TTM player SDK's TraitObject: an object handed to the player as an option. Only the type is used here.
package com.ss.ttm.player;

public class TraitObject {
}

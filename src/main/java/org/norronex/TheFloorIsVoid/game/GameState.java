/*
 * Phases of a round in order: WAITING, PHASE1, PHASE2, then END.
 */
package org.norronex.TheFloorIsVoid.game;

public enum GameState {
    WAITING,
    PHASE1,
    PHASE2,
    END
}

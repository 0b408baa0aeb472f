/*
 * Three states that index views and leaderboard pages report, and that responses send over the
 * wire.
 */
package de.bridedor.tdleaderboard.domain;

public enum ImportState {
    LOADING,
    COMPLETE,
    UNAVAILABLE
}

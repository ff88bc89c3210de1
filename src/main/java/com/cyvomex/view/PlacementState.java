package com.cyvomex.view;

/**
 * An enum that defines different state the ad view can be in.
 */
public enum PlacementState {
    
    /**
     * Default state of the ad.
     */
    DEFAULT,
    
    /**
     * Ad is resized.
     */
    RESIZED,
    
    /**
     * Ad is expanded.
     */
    EXPANDED,
    
    /**
     * Ad is in hidden state.
     */
    HIDDEN,
    
    LEFT_BEHIND,
    
    OPENED,
    
    LOADING

}

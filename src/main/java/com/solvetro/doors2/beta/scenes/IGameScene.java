package com.solvetro.doors2.beta.scenes;

/**
 * Marks the scenes that are game levels: SceneManager loads their level resources, and back
 * toggles the game menu in them.
 */
public interface IGameScene
{
}

/*
 * Fixed navigation commands, each tied to a lowercase label, with a case-insensitive lookup from a
 * label back to its command.
 */
package com.cyvomex.controller.command;

public enum NavigationCommand {
  NONE("none"),
  CLOSE("close"),
  BACK("back"),
  FORWARD("forward"),
  REFRESH("refresh");
  
  private NavigationCommand(String label) {
    this.label = label;
  }
  private String label;
  
  /**
   * Scans the values in declaration order; "Back" returns BACK, while a null or unknown label
   * returns null rather than NONE.
   */
  public static NavigationCommand fromLabel(String label) {
    if (label != null) {
      NavigationCommand[] navCommands = NavigationCommand.values();
      for (NavigationCommand navComm : navCommands) {
        if (label.equalsIgnoreCase(navComm.label)) {
          return navComm;
        }
      }
    }
    return null;
  }
  public String getLabel() {
    return label;
  }
}

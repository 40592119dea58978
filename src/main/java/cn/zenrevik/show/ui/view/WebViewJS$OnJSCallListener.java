/*
 * Receives the command strings WebViewJS passes on from webCommand_WebWindow.
 */
package cn.zenrevik.show.ui.view;

public interface WebViewJS$OnJSCallListener {
  void onJsCallListener(String command);
}

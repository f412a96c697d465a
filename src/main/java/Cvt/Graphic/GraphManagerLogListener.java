/*
 * Listens to logical-model events and refreshes the graphs shown for the changed logical objects.
 * It acts only when the application exists and its current document is the one this manager
 * belongs to. willBeModified marks the old bounds for repaint. modified updates each changed graph
 * and the graphs of its parent users, repainting them and firing graph changes. An addition is
 * handled as a modification, and the other callbacks do nothing.
 */
package Cvt.Graphic;

import Cvt.Appl;
import Cvt.Logical.Event.LogEvent;
import Cvt.Logical.Event.LogListener;
import Cvt.Logical.Logical;
import Cvt.View;

import java.util.Collection;

public class GraphManagerLogListener implements LogListener
{
  private GraphManager _mng;

  public GraphManagerLogListener(GraphManager mng)
  {
    _mng = mng;
  }

  private void addClipArea(ToolGraph tg)
  {
    // Only graphs on the manager's current page are repainted, and only if a view exists.
    if(tg.getParentPage() == _mng.getCurrentPage())
    {
      View view = Appl.getAppl().getView();
      if(view != null)
      {
        view.addClipArea(tg.getBounds());
      }
    }
  }

  @Override
  public void willBeAdded(LogEvent... evts)
  {
  }

  @Override
  public void added(LogEvent... evts)
  {
    // A new logical object is handled like a changed one, so its graph and its users' graphs are
    // refreshed.
    modified(evts);
  }

  @Override
  public void willBeRemoved(LogEvent... evts)
  {
  }

  @Override
  public void removed(LogEvent... evts)
  {
  }

  @Override
  public void willBeModified(LogEvent... evts)
  {
    if(Appl.getAppl() == null)
    {
      return;
    }
    if(_mng.getDocument() != Appl.getAppl().getDocument())
    {
      return;
    }
    for(LogEvent evt : evts)
    {
      Logical log = evt.getLogical();
      // Logical objects with no graph are skipped.
      ToolGraph grf = _mng.getMediator().getGraph(log);
      if(grf != null)
      {
        addClipArea(grf);
      }
    }
  }

  @Override
  public void modified(LogEvent... evts)
  {
    if(Appl.getAppl() == null)
    {
      return;
    }
    if(_mng.getDocument() != Appl.getAppl().getDocument())
    {
      return;
    }

    for(LogEvent evt : evts)
    {
      Logical log = evt.getLogical();

      refresh(log, true);

      Collection<Logical> users = log.getParentUsers();
      if(users != null)
      {
        for(Logical logUser : users)
        {
          // Users are refreshed without notifying observers; only the changed object itself
          // notifies them.
          refresh(logUser, false);
        }
      }
    }
  }

  private void refresh(Logical log, boolean notifyObserver)
  {
    ToolGraph grfUser = _mng.getMediator().getGraph(log);
    if(grfUser != null)
    {
      // The clip area is added before and after updateRessources, so both the bounds before the
      // update and the bounds after it are repainted.
      addClipArea(grfUser);
      grfUser.updateRessources(null);
      if(notifyObserver && grfUser instanceof NodeObservable)
      {
        ((NodeObservable)grfUser).notifyObservers(2);
      }
      addClipArea(grfUser);
      _mng.fireGraphChange(grfUser.getParentPage(), grfUser);
    }
  }

  @Override
  public void modified(int type)
  {
  }

  @Override
  public void structureChange(int type)
  {
  }
}

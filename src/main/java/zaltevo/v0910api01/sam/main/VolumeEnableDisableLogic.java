/*
 * Turns the current selection in a storage array view into a BitSet of enabled menu and toolbar
 * entries, with one bit per index constant below. getBitSet reads the selection type from a
 * SelectionEvent and passes control to a helper for that kind of object (plain volume, mirror
 * proxy, snapshot, repository, ghost and so on). Each helper rebuilds the inherited m_BitSet from
 * clear() or setAll(), then turns bits on or off from volume status, permissions, roles and
 * premium features read through the facade. After the helper runs, getBitSet applies two
 * array-wide rules, redistribute and mirror repository upgrade, that replace whatever the helper
 * chose for those two bits. The mirror proxy path stores its proxy in m_MirrorVolume so that
 * enableMirrorModificationMenus can read its mirror status, and that field is kept between calls.
 */
package zaltevo.v0910api01.sam.main;

import zaltevo.shared.AbstractEnableDisableLogic;
import zaltevo.v0910api01.sam.jal.ControllerInfo;
import zaltevo.v0910api01.sam.jal.DriveInfo;
import zaltevo.v0910api01.sam.jal.GhostVolumeInfo;
import zaltevo.v0910api01.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0910api01.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0910api01.sam.jal.StorageArrayFacade;
import zaltevo.v0910api01.sam.jal.StorageArrayInfo;
import zaltevo.v0910api01.sam.jal.VolumeCopyInfo;
import zaltevo.v0910api01.sam.jal.VolumeInfo;
import zaltevo.v0910api01.sam.util.SelectionEvent;
import zaltevo.v0910api01.sam.volume.IncreaseCapacityDialog;
import zaltevo.v0910api01.symbol.VolumeStatus;

import java.util.BitSet;

public class VolumeEnableDisableLogic extends AbstractEnableDisableLogic
{
   /**
    * Each constant is a bit index in the set returned by getBitSet. A MENU_ index sits just before
    * the ITEM_ indices it groups, for example MENU_OWNERSHIP 5 with the slot items 6 and 7.
    */
   public static final int ITEM_CREATE_VOLUME = 0;
   public static final int MENU_CHANGE = 1;
   public static final int ITEM_MODIFICATION_PRIORITY = 2;
   public static final int ITEM_CACHE_SETTINGS = 3;
   public static final int ITEM_MEDIA_SCAN_SETTINGS = 4;
   public static final int MENU_OWNERSHIP = 5;
   public static final int ITEM_CONTROLLER_SLOT_A = 6;
   public static final int ITEM_CONTROLLER_SLOT_B = 7;
   public static final int MENU_SEGMENT_SIZE = 8;
   public static final int ITEM_SEGMENT_SIZE_8KB = 9;
   public static final int ITEM_SEGMENT_SIZE_16KB = 10;
   public static final int ITEM_SEGMENT_SIZE_32KB = 11;
   public static final int ITEM_SEGMENT_SIZE_64KB = 12;
   public static final int ITEM_SEGMENT_SIZE_128KB = 13;
   public static final int ITEM_SEGMENT_SIZE_256KB = 14;
   public static final int ITEM_SEGMENT_SIZE_512KB = 15;
   public static final int ITEM_INCREASE_CAPACITY = 16;
   public static final int MENU_COPY = 17;
   public static final int ITEM_COPY_CREATE = 18;
   public static final int ITEM_COPY_MANAGER = 19;
   public static final int MENU_RVM = 20;
   public static final int ITEM_RVM_CREATE = 21;
   public static final int ITEM_RVM_SUSPEND = 22;
   public static final int ITEM_RVM_RESUME = 23;
   public static final int MENU_RVM_CHANGE = 24;
   public static final int ITEM_RVM_ROLE_TO_PRIMARY = 25;
   public static final int ITEM_RVM_ROLE_TO_SECONDARY = 26;
   public static final int ITEM_RVM_SYNC_SETTINGS = 27;
   public static final int ITEM_RVM_WRITE_MODE = 28;
   public static final int ITEM_RVM_TEST_COMMUNICATION = 29;
   public static final int ITEM_RVM_REMOVE_RELATIONSHIP = 30;
   public static final int MENU_SNAPSHOT = 31;
   public static final int ITEM_SNAPSHOT_CREATE = 32;
   public static final int ITEM_SNAPSHOT_DISABLE = 33;
   public static final int ITEM_SNAPSHOT_RECREATE = 34;
   public static final int ITEM_DELETE_VOLUME = 35;
   public static final int ITEM_RENAME_VOLUME = 36;
   public static final int ITEM_VOLUME_PROPERTIES = 37;
   public static final int ITEM_REDISTRIBUTE_VOLUMES = 38;
   public static final int ITEM_FORMAT_VOLUME = 39;
   public static final int ITEM_RVM_UPGRADE_REPOSITORY = 40;
   public static final int ITEM_GO_TO_SNAPSHOT = 41;
   public static final int ITEM_GO_TO_SNAPSHOT_REPOSITORY = 42;
   public static final int ITEM_GO_TO_SOURCE = 43;
   public static final int ITEM_GO_TO_TARGET = 44;
   
   /**
    * Every method asks the facade for StorageArrayInfo again, so each result reflects the array
    * info current at that call.
    */
   private StorageArrayFacade m_Facade;
   /**
    * Set only by setEnabledLocalMirrorVolumeMenuItems and never reset here, so it keeps the last
    * mirror proxy handled. enableMirrorModificationMenus reads it, but with mirroring off its
    * value changes no bit.
    */
   private MirrorProxyVolumeInfo m_MirrorVolume;

   public VolumeEnableDisableLogic(StorageArrayFacade facade)
   {
      m_Facade = facade;
   }

   /**
    * Get a BitSet containing enabled/disabled states for menu and toolbar items based on
    * the provided SelectionEvent.
    * 
    * @param stateEvent a SelectionEvent
    * @return a BitSet containing the enabled/disabled state for all menu and toolbar items
    */
   public BitSet getBitSet(Object stateEvent) 
   {      
      // Anything that is not a SelectionEvent, including null, takes the else branch and returns
      // the set as clear() leaves it.
      if (stateEvent instanceof SelectionEvent)
      {
         SelectionEvent event = (SelectionEvent) stateEvent;
         // Fetched once and shared by the switch and by the two array-wide rules after it.
         StorageArrayInfo storageArrayInfo = m_Facade.getStorageArrayInfo();
         
         // Selection types are matched as raw numbers. Several types share one branch, and any
         // type not listed falls to default, which only clears.
         switch(event.getSelectionType())
         {
            case 3: 
            case 22:
            {
               clear();
               DriveInfo[] drives = event.getDrives();
               boolean drivesAvailable = true;
               // An empty drive array leaves drivesAvailable true, so create volume is enabled.
               // The first unavailable drive ends the loop and disables it.
               for (int i = 0; i < drives.length; i++)
               {
                  if (drives[i].getAvailable() == false)
                  {
                     drivesAvailable = false;
                     break;
                  }
               }
               
               set(ITEM_CREATE_VOLUME, drivesAvailable);
               break;
            }
               
            case 6: 
            {
               clear();
               break;
            }

            case 7:
            case 8:
            {
               clear();
               // The copy menu and copy manager turn on when premium feature 14 is enabled or the
               // array holds any volume copy at all. Create copy stays off on this path.
               if (storageArrayInfo.isPremiumFeatureEnabled(14) || storageArrayInfo.getVolumeCopyInfos().length > 0)
               {
                  m_BitSet.set(MENU_COPY);
                  m_BitSet.set(ITEM_COPY_MANAGER);
               }
               break;
            }
               
            case 1:         
            {
               setEnabledVolumeMenuItems(event.getVolume());
               break;
            }
               
            case 10:
            {
               setEnabledRepositoryMenuItems(event.getVolume());
               break;
            }
            
            case 33:
            {
                setEnabledMirrorRepositoryMenuItems();
                break;
            }

            case 28:
            case 29:
            {
                // Both types pass the proxy. The helper casts its base volume to VolumeInfo, so a
                // proxy whose base is of another type would fail there.
                setEnabledLocalMirrorVolumeMenuItems(event.getMirrorProxyVolumeInfo());
                break;
            }
            case 30: 
            {
                setEnabledRemoteMirrorVolumeMenuItems();
                break;
            }

            case 35:
            case 36:
            case 37:
            {
               // Only create volume survives for these three types.
               clear();
               m_BitSet.set(ITEM_CREATE_VOLUME);
               break;
            }
                             
            case 9: 
            case 27:
            {
               setEnabledSnapshotMenuItems(event.getSnapshot());
               break;
            }
               
            case 16: 
            case 25:
            case 31:
            case 32:
            {
               setEnabledGhostVolumeMenuItems();
               break;
            }
              
            case 26:
            {
               setEnabledGhostRepositoryMenuItems();
               break;
            }
            case 5:
            {
               clear();
               // Create volume needs capability 6 and an online volume group behind the selected
               // free extent. getFreeExtent is dereferenced without a check, so it must be present
               // for this type.
               if(storageArrayInfo.isCapabilityEnabled(6)) 
               {
                  if(!event.getFreeExtent().getVolumeGroupInfo().getOffline()) 
                  {
                     m_BitSet.set(ITEM_CREATE_VOLUME);
                  }
               }
               break;
            }
               
            default: 
            {
               clear();
               break;
            }
         }
         
         // If volumes aren't preferred on the controller that owns them, enable redistribute item
         m_BitSet.clear(ITEM_REDISTRIBUTE_VOLUMES); 
         VolumeInfo[] volumeInfos = storageArrayInfo.getVolumeInfos();
         ControllerInfo[] controllerInfos = storageArrayInfo.getControllerInfos();
         
         // An empty controller array leaves optimal true. Any controller whose status value is not
         // 1 stops the check, and redistribute stays cleared.
         boolean optimal = true;
         for (int i = 0; i < controllerInfos.length; i++)
         {
            if (controllerInfos[i].getStatus().getValue() != 1)
            {
               optimal = false;
               break;
            }
         }
         if (optimal)
         {
            for (int i = 0; i < volumeInfos.length; i++)
            {
               // One volume whose current manager info does not equal its preferred one is enough.
               // For example, with both controllers at status 1, a volume preferred on B but owned
               // by A enables redistribute.
               if (!volumeInfos[i].getCurrentManagerInfo().equals(volumeInfos[i].getPreferredManagerInfo()))
               {
                  m_BitSet.set(ITEM_REDISTRIBUTE_VOLUMES);
                  break;
               }
            }
         }
         
         // Repository upgrade is possible while fewer mirrors are configured than allowed
         if (storageArrayInfo.getRemoteMirroringActive() == true 
            && (storageArrayInfo.getFeatureParameters().getCurrentMaxMirrors() < storageArrayInfo.getFeatureParameters().getMaxMirrors())) {
        	// For example, a current maximum of 8 mirrors below a maximum of 16 with mirroring
        	// active enables upgrade. With equal values, or with mirroring inactive, it is
        	// cleared.
        	m_BitSet.set(ITEM_RVM_UPGRADE_REPOSITORY);
         } else {
             m_BitSet.clear(ITEM_RVM_UPGRADE_REPOSITORY);
          }
         
         // Returns the inherited m_BitSet field itself rather than a copy, so the next getBitSet
         // call rewrites what an earlier caller holds.
         return m_BitSet;
      }  
      else
      {
         clear();
         return m_BitSet;
      }
   }   
   
   /**
    *  Sets the states of menu and toolbar items when a volume is selected.
    *  This method has been extracted so that we can reuse it for mirror proxy volumes.
    */
   private void setEnabledVolumeMenuItems(VolumeInfo volume)
   {      
      ControllerInfo[] controllers = null;
      boolean allowCreateCopy = true;
      StorageArrayInfo storageArrayInfo = m_Facade.getStorageArrayInfo();
      controllers = storageArrayInfo.getControllerInfos();
                                          
      // Starts with every bit on, so the steps below mostly remove items. Only the ownership,
      // copy, mirror create and mirror modification bits are also set back on.
      setAll();

      // take some away
      m_BitSet.clear(ITEM_CREATE_VOLUME);
      m_BitSet.clear(ITEM_SNAPSHOT_DISABLE);
      m_BitSet.clear(ITEM_SNAPSHOT_RECREATE);
      m_BitSet.clear(ITEM_GO_TO_SNAPSHOT);
      m_BitSet.clear(ITEM_GO_TO_SNAPSHOT_REPOSITORY);
      
      // Increase capacity needs volume group state 0.
      if(0 != volume.getVolumeGroupInfo().getVolumeGroupState())
      {
         m_BitSet.clear(ITEM_INCREASE_CAPACITY);
      }
      
      // Both create and increase are removed only when no drive in the whole array is free and the
      // volume's own group has no free extents.
      if (!IncreaseCapacityDialog.isAnyDriveFree(storageArrayInfo) && !volume.getVolumeGroupInfo().getContainsFreeExtents())
      {
         m_BitSet.clear(ITEM_CREATE_VOLUME);
         m_BitSet.clear(ITEM_INCREASE_CAPACITY);
      }         
      
      // An offline volume ends with a cleared set, and the return skips every rule below,
      // including the mirror menus. A caller that keeps going after this, such as the mirror proxy
      // path, can still add bits back.
      if (volume.getOffline())
      {
         clear(); // no more feasible options
         return;
      }
      
      // Status value 3 removes format, the segment size menu and snapshot creation.
      if(volume.getStatus().getValue() == 3)
      {
         m_BitSet.clear(ITEM_FORMAT_VOLUME);
         m_BitSet.clear(MENU_SEGMENT_SIZE);
         m_BitSet.clear(ITEM_SNAPSHOT_CREATE);
      }
      
      // Ownership Setting
      m_BitSet.clear(ITEM_CONTROLLER_SLOT_A);
      m_BitSet.clear(ITEM_CONTROLLER_SLOT_B);
      // Each controller must be in slot 1 or 2, have status 1 and be active. For example, if slot
      // 1 qualifies but slot 2 has status 2, the slot 2 controller takes the else branch, which
      // clears the ownership menu, and item B stays off.
      for (int idx = 0; idx < controllers.length; idx++)
      {
         if (controllers[idx].getPhysicalLocation().getSlot() == 1
             && controllers[idx].getStatus().getValue() == 1
             && controllers[idx].getActive())
         {
            m_BitSet.set(ITEM_CONTROLLER_SLOT_A);
         }
         else if (controllers[idx].getPhysicalLocation().getSlot() == 2
                  && controllers[idx].getStatus().getValue() == 1
                  && controllers[idx].getActive())
         {
            m_BitSet.set(ITEM_CONTROLLER_SLOT_B);
         }
         else
         {
            m_BitSet.clear(MENU_OWNERSHIP);
            break;
         }
      }
      // The ownership menu is turned back on only when both slot items ended up set.
      if (m_BitSet.get(ITEM_CONTROLLER_SLOT_A) && m_BitSet.get(ITEM_CONTROLLER_SLOT_B))
      {
         m_BitSet.set(MENU_OWNERSHIP);
      }
      
      //Segment Size Setting
      m_BitSet.clear(ITEM_SEGMENT_SIZE_8KB);
      m_BitSet.clear(ITEM_SEGMENT_SIZE_16KB);
      m_BitSet.clear(ITEM_SEGMENT_SIZE_32KB);
      m_BitSet.clear(ITEM_SEGMENT_SIZE_64KB);
      m_BitSet.clear(ITEM_SEGMENT_SIZE_128KB);
      m_BitSet.clear(ITEM_SEGMENT_SIZE_256KB);
      m_BitSet.clear(ITEM_SEGMENT_SIZE_512KB);
        
      // Modify underlying perms  
      if (!volume.getPerms().getSnapShot())
      {
         m_BitSet.clear(ITEM_SNAPSHOT_CREATE);
      }
      if (!volume.getPerms().getFormat()) {
          m_BitSet.clear(ITEM_FORMAT_VOLUME);
      }
      // Premium feature 12 is checked after the snapshot permission, so either one alone removes
      // snapshot creation. Mirror creation on the next line needs feature 13 and volume status 1.
      if(!storageArrayInfo.isPremiumFeatureEnabled(12))
      {
          m_BitSet.clear(ITEM_SNAPSHOT_RECREATE);
          m_BitSet.clear(ITEM_SNAPSHOT_CREATE);
      }
      set(ITEM_RVM_CREATE, storageArrayInfo.isPremiumFeatureEnabled(13) && volume.getStatus().getValue() == 1);
      // Local role 2 matches neither role branch. With mirroring passed as false, this turns off
      // the change menu and the role, sync, test, remove, suspend and resume items, while write
      // mode keeps the value setAll gave it.
      enableMirrorModificationMenus(2, false, volume.getStatus());
      
      // Create copy needs feature 14, and volume types 1, 2 and 4 are excluded. Type 0 is also
      // excluded when it is a repository, is offline, has status 3 or has role 1. Any other type
      // keeps creation allowed.
      if (!storageArrayInfo.isPremiumFeatureEnabled(14))
      {             
          allowCreateCopy = false;
      }
      else
      {
          if(volume.getVolumeType() == 1 || volume.getVolumeType() == 2)
          {
              allowCreateCopy = false;                      
          } else if (volume.getVolumeType() == 4)
          {
              allowCreateCopy = false;          
          } else if (volume.getVolumeType() == 0) {
              if(volume.isRepository() || (volume.getOffline() || volume.getStatus().getValue() == 3) || volume.hasVolumeRole(1)) {
                  allowCreateCopy = false;                        
              }
          }                
      }

      if (!allowCreateCopy) {
          m_BitSet.clear(ITEM_COPY_CREATE);
      }
      
      VolumeCopyInfo[] copies = storageArrayInfo.getVolumeCopyInfosFor(volume.getVolumeRef());
      // The copy menu is hidden only when feature 14 is off and this volume has no copies.
      // Otherwise the copy manager depends on whether the volume holds role 2 or role 3.
      if(!storageArrayInfo.isPremiumFeatureEnabled(14) && copies.length <= 0)
      {
           m_BitSet.clear(MENU_COPY);
      }
      else
      {
          m_BitSet.set(MENU_COPY);
          if(!volume.hasVolumeRole(3) && !volume.hasVolumeRole(2))
          {
              m_BitSet.clear(ITEM_COPY_MANAGER);
          }
          else
          {
              m_BitSet.set(ITEM_COPY_MANAGER);
          }
      }

      
      //Restrict certain operations while a volume copy involving this volume is active
      if(volume.hasVolumeRole(2) || volume.hasVolumeRole(3))
      {
          // Any copy of this volume with status 1 or 5 removes the segment size menu, delete,
          // increase capacity and format, whichever copy in the list it is.
          for(int loop = 0; loop < copies.length; loop++)
          {
              if( copies[loop].getStatus().getValue() == 1 ||
                      copies[loop].getStatus().getValue() == 5)
              {
                  	m_BitSet.clear(MENU_SEGMENT_SIZE);
                  	// Disable delete/expand/format for a volume that is part of a volume copy
                  	m_BitSet.clear(ITEM_DELETE_VOLUME); 
                  	m_BitSet.clear(ITEM_INCREASE_CAPACITY);
                  	m_BitSet.clear(ITEM_FORMAT_VOLUME);
              }
          }
      }
      
      //Disable Go To for Simplex Volumes:
      if(!volume.hasVolumeRole(3))
    	  m_BitSet.clear(ITEM_GO_TO_SOURCE);
      
      if(!volume.hasVolumeRole(2))
    	  m_BitSet.clear(ITEM_GO_TO_TARGET);
      
      
      // A volume without write permission loses delete, whatever the earlier rules decided.
      if(!volume.getPerms().getWritable())
      {
         m_BitSet.clear(ITEM_DELETE_VOLUME);
      }           
   }
   
   private void setEnabledGhostVolumeMenuItems()
   {
      clear();
      m_BitSet.set(ITEM_DELETE_VOLUME);      
   }
   
   private void setEnabledMirrorRepositoryMenuItems()
   {
       clear();
       m_BitSet.set(ITEM_VOLUME_PROPERTIES);
   }
   
   private void setEnabledLocalMirrorVolumeMenuItems(MirrorProxyVolumeInfo mirrorProxyVolume)
   {
      // The local role is read as a raw value. Role 0 and role 1 get different items below and in
      // enableMirrorModificationMenus.
      int localRole = mirrorProxyVolume.getLocalRole().getValue();            
      VolumeInfo volume = (VolumeInfo) mirrorProxyVolume.getBaseVolumeInfo();
      boolean allowCreateCopy = true;
      StorageArrayInfo storageArrayInfo = m_Facade.getStorageArrayInfo();
      boolean allowSnapshot = storageArrayInfo.isPremiumFeatureEnabled(12);
      // Stored before any mirror menus are computed, so the final enableMirrorModificationMenus
      // call reads this proxy's mirror status.
      m_MirrorVolume = mirrorProxyVolume;
      // Applies the plain volume rules to the base volume first. Every step after this overrides
      // bits that those rules chose.
      setEnabledVolumeMenuItems(volume);
      // For role 1, snapshot creation follows premium feature 12 alone, overriding the permission
      // and status checks in the base helper, and the ownership menu is removed.
      if (localRole == 1)
      {
         if(allowSnapshot)
         {
             m_BitSet.set(ITEM_SNAPSHOT_CREATE);
         }
         else
         {
             m_BitSet.clear(ITEM_SNAPSHOT_CREATE);
         }
         m_BitSet.clear(MENU_OWNERSHIP);
      } 
      
      // Go-to target and go-to source are offered only in role 0, and then only when the base
      // volume holds role 2 or role 3 respectively.
      if(localRole == 0 && volume.hasVolumeRole(2))
      {
    	  m_BitSet.set(ITEM_GO_TO_TARGET);
      }
      else
          m_BitSet.clear(ITEM_GO_TO_TARGET);
      
      if(localRole == 0 && volume.hasVolumeRole(3))
      {
      	m_BitSet.set(ITEM_GO_TO_SOURCE);
      }
      else
          m_BitSet.clear(ITEM_GO_TO_SOURCE);
      
      if (!storageArrayInfo.isPremiumFeatureEnabled(14))
      {             
          allowCreateCopy = false;
      } else {
          if(volume.getVolumeType() == 1 || volume.getVolumeType() == 2)
          {
              allowCreateCopy = false;                      
          } else if (volume.getVolumeType() == 4)
          {
              allowCreateCopy = false;          
          } else if (volume.getVolumeType() == 0) {
              if(volume.isRepository() || (volume.getOffline() || volume.getStatus().getValue() == 3) || volume.hasVolumeRole(1)) {
                  allowCreateCopy = false;                        
              }
          }                
      }
      // The copy menu is set again together with create copy, because the base helper may have
      // hidden the menu.
      if(!allowCreateCopy)
      {
         m_BitSet.clear(ITEM_COPY_CREATE);
      } 
      else
      {
          m_BitSet.set(MENU_COPY);
          m_BitSet.set(ITEM_COPY_CREATE);
      }

     VolumeCopyInfo[] copies = storageArrayInfo.getVolumeCopyInfosFor(volume.getVolumeRef());
     // Here the copy manager is cleared together with the menu when feature 14 is off and no
     // copies exist. Otherwise it follows roles 2 and 3, as in the base helper.
     if(!storageArrayInfo.isPremiumFeatureEnabled(14) && copies.length <= 0)
     {
          m_BitSet.clear(MENU_COPY);
          m_BitSet.clear(ITEM_COPY_MANAGER);
     }
     else if(!volume.hasVolumeRole(3) && !volume.hasVolumeRole(2))
     {
          m_BitSet.clear(ITEM_COPY_MANAGER);
     }
     else
     {
          m_BitSet.set(MENU_COPY);
          m_BitSet.set(ITEM_COPY_MANAGER);
     }
      // Format and mirror creation are always off for a mirror proxy.
      m_BitSet.clear(ITEM_FORMAT_VOLUME);
      m_BitSet.clear(ITEM_RVM_CREATE);
      // Reruns the mirror rules with the real role and the array's mirroring flag, replacing what
      // the base helper's call with role 2 and mirroring off wrote.
      enableMirrorModificationMenus(localRole, storageArrayInfo.getRemoteMirroringActive(), volume.getStatus());
   }

   private void enableMirrorModificationMenus(int localRole, boolean mirrorOn, VolumeStatus state)
   {
      boolean enableRoleToPrimary = false; 
      boolean enableRoleToSecondary = false; 
      boolean enableSettings = false;
      // Stays -1 when no proxy has been stored. Because -1 is not 4 or 6, role changes and suspend
      // are then allowed.
      int mirrorStatus = -1;
      
      if (m_MirrorVolume != null)
      {
         mirrorStatus = m_MirrorVolume.getLocalMirrorStatus().getValue();
      }
      
      set(MENU_RVM_CHANGE, mirrorOn);
      // Trace for role 0, mirroring on, state 1 and mirror status 4: sync settings and write mode
      // on, role to secondary off, test and remove on, suspend off, resume on. With status 2, role
      // to secondary and suspend turn on and resume turns off.
      if (mirrorOn && state.getValue() == 1)
      {
         if (localRole == 0)
         {
            enableSettings = true;
            enableRoleToSecondary = mirrorStatus != 4 
                                    && mirrorStatus != 6;
            m_BitSet.set(ITEM_RVM_WRITE_MODE);
         }
         else if (localRole == 1)
         {
            enableRoleToPrimary = mirrorStatus != 4 
                                  && mirrorStatus != 6;
            m_BitSet.clear(ITEM_RVM_WRITE_MODE);
         }
         
         m_BitSet.set(ITEM_RVM_TEST_COMMUNICATION);
         m_BitSet.set(ITEM_RVM_REMOVE_RELATIONSHIP);
      }
      else
      {
         m_BitSet.clear(ITEM_RVM_TEST_COMMUNICATION);
         m_BitSet.clear(ITEM_RVM_REMOVE_RELATIONSHIP);
      }
      
      set(ITEM_RVM_ROLE_TO_PRIMARY, enableRoleToPrimary);
      set(ITEM_RVM_ROLE_TO_SECONDARY, enableRoleToSecondary);
      set(ITEM_RVM_SYNC_SETTINGS, enableSettings);
      
      // Suspend and resume depend only on the mirroring flag, role 0 and mirror status, not on the
      // volume state. The set call inside the branch always receives true.
      if (mirrorOn && localRole == 0 && (mirrorStatus != 4
               && mirrorStatus != 6))
      {      
         set(ITEM_RVM_SUSPEND, mirrorOn);
      }
      else
      {
         m_BitSet.clear(ITEM_RVM_SUSPEND);
      }
      
      // Mirror status 1 or 5 enables resume alongside suspend, since neither value is 4 or 6.
      if (mirrorOn && localRole == 0 && (mirrorStatus == 4
            || mirrorStatus == 1 
            || mirrorStatus == 6
            || mirrorStatus == 5))
          
      {
         set(ITEM_RVM_RESUME, mirrorOn);
      }
      else
      {
         m_BitSet.clear(ITEM_RVM_RESUME);
      }
   }

   private void setEnabledRemoteMirrorVolumeMenuItems()
   {
      clear();
      m_BitSet.set(ITEM_VOLUME_PROPERTIES);
   }
   
   private void setEnabledSnapshotMenuItems(SnapshotVolumeInfo snapshot)
   {
      boolean allowCreateCopy = true;
      // Counts as offline only when the repository is a VolumeInfo and reports offline. Any other
      // type counts as online here, and the base volume on the next line is checked the same way.
      boolean repositoryOffline = snapshot.getRepositoryVolumeInfo() instanceof VolumeInfo && ((VolumeInfo)snapshot.getRepositoryVolumeInfo()).getOffline();
      boolean baseOffline = snapshot.getBaseVolumeInfo() instanceof VolumeInfo && ((VolumeInfo)snapshot.getBaseVolumeInfo()).getOffline();
      
      clear();
      // Go-to repository is set here and again at the end, because the degraded branch below
      // clears everything in between.
      m_BitSet.set(ITEM_GO_TO_SNAPSHOT_REPOSITORY);
      
      StorageArrayInfo storageArrayInfo = m_Facade.getStorageArrayInfo();
      if (!storageArrayInfo.isPremiumFeatureEnabled(14))
      {             
          allowCreateCopy = false;
      }
      else
      {
          // Create copy needs feature 14, is refused for snapshot status 2, 3 or 4, and is refused
          // when the base volume is a GhostVolumeInfo.
          if(snapshot.getStatus().getValue() == 3 || snapshot.getStatus().getValue() == 2 || 
                  snapshot.getStatus().getValue() == 4)
          {
              allowCreateCopy = false; 
          }
          else if(snapshot.getBaseVolumeInfo() instanceof GhostVolumeInfo)
        	  allowCreateCopy = false;
      }
      if(allowCreateCopy) 
      {
          m_BitSet.set(MENU_COPY);
          m_BitSet.set(ITEM_COPY_CREATE);
      }

      //Enable Copy Manager menu if the snapshot takes part in a volume copy
      if((snapshot.hasVolumeRole(2) || snapshot.hasVolumeRole(3)))
      {
          m_BitSet.set(MENU_COPY);
          m_BitSet.set(ITEM_COPY_MANAGER);
      }
      
      if(snapshot.hasVolumeRole(2))
        m_BitSet.set(ITEM_GO_TO_TARGET);

      // The full snapshot menu needs both the base and the repository to be VolumeInfo objects
      // that are online.
      if (!repositoryOffline && !baseOffline && snapshot.getBaseVolumeInfo() instanceof VolumeInfo && snapshot.getRepositoryVolumeInfo() instanceof VolumeInfo)
      {
         m_BitSet.set(ITEM_DELETE_VOLUME);
         m_BitSet.set(MENU_SNAPSHOT);
         
         if (snapshot.getPerms().getSnapShot())
         {
            m_BitSet.set(ITEM_SNAPSHOT_CREATE);
         }
         // Re-creation is offered unless the base volume holds role 3. Disabling is offered unless
         // the snapshot's status is 3.
         if (!((VolumeInfo)snapshot.getBaseVolumeInfo()).hasVolumeRole(3))
         {
            m_BitSet.set(ITEM_SNAPSHOT_RECREATE);
         }
         if (snapshot.getStatus().getValue() != 3)
         {
            m_BitSet.set(ITEM_SNAPSHOT_DISABLE);
         }
         if(!m_Facade.getStorageArrayInfo().isPremiumFeatureEnabled(12))
         {
             m_BitSet.clear(ITEM_SNAPSHOT_RECREATE);
             m_BitSet.clear(ITEM_SNAPSHOT_CREATE);
         }
         
         m_BitSet.set(ITEM_RENAME_VOLUME);           
      }
      else
      {
         // Wipes the copy, copy manager and go-to target bits set above. Only delete survives, and
         // only while the repository is online.
         clear();
         if (!repositoryOffline)
         {
            m_BitSet.set(ITEM_DELETE_VOLUME);
         }
      }
      // Applies to both branches, so a snapshot without write permission never offers delete.
      if (!snapshot.getPerms().getWritable()) {
          m_BitSet.clear(ITEM_DELETE_VOLUME);
      }
      
      // Properties and go-to repository are added after every branch, so even a degraded snapshot
      // keeps them.
      m_BitSet.set(ITEM_VOLUME_PROPERTIES);
      m_BitSet.set(ITEM_GO_TO_SNAPSHOT_REPOSITORY);      
   }
   
   private void setEnabledRepositoryMenuItems(VolumeInfo volume)   
   {
      StorageArrayInfo storageArrayInfo = m_Facade.getStorageArrayInfo();
      
      clear();
      
      m_BitSet.set(ITEM_GO_TO_SNAPSHOT);
            
      // With the volume group offline, only go-to snapshot remains.
      if(!volume.getVolumeGroupInfo().getOffline())
      {
         m_BitSet.set(MENU_CHANGE);
         m_BitSet.set(ITEM_CACHE_SETTINGS);
         m_BitSet.set(ITEM_MODIFICATION_PRIORITY);
         m_BitSet.set(ITEM_MEDIA_SCAN_SETTINGS);
         m_BitSet.set(MENU_OWNERSHIP);
         m_BitSet.set(MENU_SEGMENT_SIZE);
         m_BitSet.set(ITEM_RENAME_VOLUME);
         m_BitSet.set(ITEM_VOLUME_PROPERTIES);
         if(0 == volume.getVolumeGroupInfo().getVolumeGroupState())
         {
            m_BitSet.set(ITEM_INCREASE_CAPACITY);
         }
         // Free capacity means any free drive in the array, or at least one free extent in this
         // volume's group. For example, with no free drives and two free extents in the group,
         // increase capacity stays on when the group state is 0.
         boolean anyFreeCapacity = false;
         
         if(IncreaseCapacityDialog.isAnyDriveFree(storageArrayInfo))
         {
            anyFreeCapacity = true;
         }
         else
         {
            if(0 != storageArrayInfo.getFreeExtentInfosInVolGroup(volume.getVolumeGroupInfo().getVolumeGroupRef()).length)
            {
               anyFreeCapacity = true;
            }
         }
         
         if(anyFreeCapacity == false)
         {
            m_BitSet.clear(ITEM_INCREASE_CAPACITY);
         }
         // Segment size is set back on for any status other than 3, so the rules here decide it
         // even though it was set above.
         if(volume.getStatus().getValue() == 3)
         {
            m_BitSet.clear(ITEM_FORMAT_VOLUME);
            m_BitSet.clear(MENU_SEGMENT_SIZE);                                   
         } 
         else
         {
            m_BitSet.set(MENU_SEGMENT_SIZE);
         }      
         if(!volume.getPerms().getSnapShot())
         {
            m_BitSet.clear(ITEM_SNAPSHOT_CREATE);
         }
         
         if(!volume.getPerms().getFormat())
         {
             m_BitSet.clear(ITEM_FORMAT_VOLUME);
         }
         
         if(!storageArrayInfo.isPremiumFeatureEnabled(12))
         {
             m_BitSet.clear(ITEM_SNAPSHOT_RECREATE);
             m_BitSet.clear(ITEM_SNAPSHOT_CREATE);
         }         
      }
   }
   /**
    * A ghost repository offers only go-to snapshot.
    */
   private void setEnabledGhostRepositoryMenuItems()
   {
      clear();
      m_BitSet.set(ITEM_GO_TO_SNAPSHOT);
   }
}
